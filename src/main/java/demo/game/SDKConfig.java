/*
 * Static settings for the game: the game and OS codes, the reporting SDK IDs, the WeChat app ID,
 * the ad app and slot IDs, and the game server base URL. The fields are public and mutable and are
 * read by other classes when they are used.
 */
package demo.game;

/**
 * 游戏配置：游戏、渠道、广告位、微信及服务器地址
 */
public class SDKConfig {

    public static String game = "bwzcm";
    public static int os = 1; //1 android

    //数据上报 AppWsSDK.init
    public static int app_id = 1001;
    public static int parent_pack_id = 2001;

    //微信 app id
    public static String wx_appId = "wx0000000000000001";

    //GroMore 应用及广告位ID, 广告位数组与 GMAdManager.group 按下标对应(最多6个)
    public static String gm_appId = "5000001";
    public static String gm_splashId = "887000001";
    public static String tt_splash_appId = "5000002";
    public static String tt_splash_adnId = "887000002";
    public static String[] gm_rewardId = new String[]{"946000001", "946000002"};
    public static String[] gm_fullVideoId = new String[]{"946000011"};
    public static String[] gm_interstitialId = new String[]{"946000021"};
    public static String[] gm_nativeId = new String[]{"946000031"};

    public static String channel() {
        return "official";
    }

    //游戏服务器地址
    public static String gameUrl() {
        // Read on every call, so setting the system property "game.url" redirects later requests
        // at once; the tests point it at their local server this way.
        return System.getProperty("game.url", "https://game.server.example/api/");
    }
}
