/*
 * Tests GameUpload's game-facing calls against the local test server. It covers WeChat login and
 * the user it stores, checkLogin before and after login, the user_data request with its side
 * uploads, how request types map to game-server paths, and the ad value upload on pause. Failures
 * are produced by pointing game.url at an unreachable local port.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import demo.AppTest;
import demo.AppWsSDK.DataStorageUtils;
import demo.Utils.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class GameUploadTest extends AppTest {

    /**
     * Waits up to 10 s for checkLogin's result, giving null if none arrives.
     */
    private static String checkLogin() throws InterruptedException {
        BlockingQueue<String> result = new LinkedBlockingQueue<>();
        GameUpload.getInstance().checkLogin(result::add);
        return poll(result);
    }

    @Test
    public void wechatLoginStoresTheServersUser() throws Exception {
        startApp();
        Map userInfo = CommonUtils.jsonStrToObject(login());
        String code = (String) server.bodies("api/user/wx_login").get(0).get("code");
        // The test server builds openid_ and unionid_ from the code it received, so these asserts
        // tie the stored user to this login.
        assertEquals("openid_" + code, userInfo.get("active_openid"));
        assertEquals("openid_" + code, GameUpload.getInstance().openid());
        assertEquals("unionid_" + code, GameUpload.getInstance().unionid());
        // Login also posts a yidun login event that carries the new union ID.
        Map yidun = server.await("api/yidun/login", 1).get(0);
        assertEquals("login", yidun.get("type"));
        assertEquals("unionid_" + code, yidun.get("unionid"));
    }

    @Test
    public void checkLoginGivesTheStoredUserAfterLogin() throws Exception {
        startApp();
        // Before any login there is no stored user, so the result is empty.
        assertEquals("", checkLogin());
        String userInfo = login();
        assertEquals(userInfo, checkLogin());
    }

    @Test
    public void refusedOrFailedLoginGivesEmpty() throws Exception {
        startApp();
        // A nonzero WeChat error code gives an empty result.
        assertEquals("", login(-4));
        // Port 1 is unreachable, so the server exchange fails; login gives an empty result and
        // stores nothing, as the checkLogin after it shows.
        System.setProperty("game.url", "http://127.0.0.1:1/api/");
        assertEquals("", login());
        assertEquals("", checkLogin());
    }

    @Test
    public void userDataUploadsTheLoginAndPreloadsRewardAds() throws Exception {
        startApp();
        login();
        Map data = CommonUtils.getHttpData(userData());
        // The test server's user data has a video limit of 20 in game_setting.
        assertEquals(20, ((Map) data.get("game_setting")).get("a_video_limit"));
        assertEquals(GameUpload.getInstance().openid(), server.await("report/user", 1).get(0).get("open_id"));
        // user_data also stores video_login_day as 1.
        assertEquals(1, DataStorageUtils.get(main.get(), "video_login_day", 0));
    }

    @Test
    public void serverRequestsPostTheirDataAndHandBackTheReply() throws Exception {
        startApp();
        login();
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // invite_cash goes to invite/cash with its data merged into the identity, and the server
        // echoes the data back.
        GameUpload.getInstance().gameHttpData("{\"type\":\"invite_cash\",\"data\":{\"amount\":3}}", results::add);
        assertEquals(3, CommonUtils.getHttpData(poll(results)).get("amount"));
        Map invite = server.bodies("api/invite/cash").get(0);
        assertEquals(3, invite.get("amount"));
        assertEquals(GameUpload.getInstance().openid(), invite.get("openid"));
        assertEquals(SDKConfig.game, invite.get("game"));

        // loot_partin_data maps to loot/partin.
        GameUpload.getInstance().gameHttpData("{\"type\":\"loot_partin_data\",\"data\":{\"loot_id\":7}}", results::add);
        assertEquals(7, CommonUtils.getHttpData(poll(results)).get("loot_id"));
        assertEquals(7, server.bodies("api/loot/partin").get(0).get("loot_id"));

        // yidun maps to yidun/activity, with the logged-in user's union ID added.
        GameUpload.getInstance().gameHttpData("{\"type\":\"yidun\",\"data\":{\"activityid\":\"sign\"}}", results::add);
        Map yidun = server.await("api/yidun/activity", 1).get(0);
        assertEquals("sign", yidun.get("activityid"));
        assertEquals(GameUpload.getInstance().unionid(), yidun.get("unionid"));
    }

    @Test
    public void adValueIsUploadedOnPauseAndClearedOnlyAfterAReply() throws Exception {
        startApp();
        GameUpload game = GameUpload.getInstance();
        // The ad values 1500 and 500 add up to 2000, which is uploaded later as ap 2.0.
        game.uploadAdStartData(game.AD_TYPE_SPLASH, 1500, "1");
        game.uploadAdStartData(game.AD_TYPE_NATIVE, 500, "1");
        // Before login, this pause sends no ad value.
        main.pause().resume();
        login();
        // With the server unreachable, this pause's upload fails and the value is kept.
        System.setProperty("game.url", "http://127.0.0.1:1/api/");
        main.pause().resume();
        // Lets the failed upload finish before the URL is switched back.
        Thread.sleep(500);
        System.setProperty("game.url", server.url("api"));
        main.pause();
        List<Map> sent = server.await("api/user/ap", 1);
        // Only the upload made after the URL is restored reaches the server, with the kept 2.0.
        assertEquals(1, sent.size());
        assertEquals(2.0, ((Number) sent.get(0).get("ap")).doubleValue(), 0);
        // The stored value is reset to 0.0 only after that reply arrives.
        waitFor(() -> "0.0".equals(DataStorageUtils.get(main.get(), "user_ap", "")));
        // Splash and native values produce no video play uploads.
        assertTrue(server.bodies("api/video/play").isEmpty());
    }
}
