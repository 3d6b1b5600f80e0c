/*
 * Keeps one rewarded-video holder per ad group in a static map, loads an ad for each group, and
 * shows the first ready one when the game asks. Only the first preloadAd call does any work. It
 * compares the stored save time with the server time to detect a new day. On a new day it resets
 * each group's play count and bumps a login-day counter, then builds every holder with its daily
 * limit. Each holder loads once the mediation config is available and reloads after every close or
 * show failure. Play counts, the save time and the login day persist through DataStorageUtils with
 * GMAdManager.mActivity as context, so that activity must be set before any call.
 */
package demo.gromore;

import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import demo.AppWsSDK.AppWsSDK;
import demo.Utils.CommonUtils;
import demo.Utils.DateUtils;
import demo.AppWsSDK.DataStorageUtils;
import demo.game.GameUpload;

import java.util.HashMap;
import java.util.Map;

public class GMRewardAdHolder {

    private static String TAG = GMAdManager.TAG + "RewardAdHolder";

    /**
     * Holders keyed by group type. Only preloadAd fills this map, so showRewardAd finds nothing
     * and reports failure before preloading.
     */
    private static Map<String, GMRewardAdHolder> adMap = new HashMap<>();
    /**
     * Set at the very start of preloadAd, before any work, so every later call returns at once.
     */
    private static boolean preloadSuccess = false;
    private String groupType = null;      //广告组类型
    private String groupId = null;        //广告组ID
    /**
     * Compared against the persisted count for groupType in checkIsShow. preloadAd always supplies
     * the value, which defaults to 30 rather than this 50.
     */
    private int playNumMax = 50;          //每日允许播放的条数上限

    private boolean isLoading = false;  //正在加载中...
    private boolean loadSuccess = false;  //加载成功
    private boolean playFinish = false;
    private GMRewardAd mRewardAd;       //当前展示的奖励广告
    /**
     * Taken from the shown ad's pre-ecpm in onRewardedAdShow and reused in the close callback. It
     * stays 0 until a show happens.
     */
    private float ecpm = 0;

    //监听配置加载的回调
    private GMSettingConfigCallback mSettingConfigCallback = () -> loadAd();

    /**
     * Caller of the current showAd request. Each show replaces it, and the close and show-failure
     * callbacks use it to report the result.
     */
    private GMAdManager.CallBack videoCallback;

    /**
     * Construction immediately calls initConfig, so each new holder either starts an SDK load or
     * registers a config listener.
     */
    public GMRewardAdHolder(String groupType, String groupId, int playNumMax) {
        this.groupType = groupType;
        this.groupId = groupId;
        this.playNumMax = playNumMax;
        initConfig();
    }

    //预加载所有广告位
    public static void preloadAd(Map map, long serverTime){
        if(preloadSuccess) return;
        preloadSuccess = true;
        boolean isCurrentDay = false;
        try{
            // A missing save time reads as 0, so a first run compares the server date against the
            // epoch date.
            long localSaveLastTime = getSaveTime();//获取上一次保存的时间戳
            // If anything here throws, isCurrentDay stays false. The code below then still treats
            // the call as a new day, even though the save time may not have been updated.
            isCurrentDay = DateUtils.differentDays(DateUtils.timeStampDate(localSaveLastTime), DateUtils.timeStampDate(serverTime)) == 0;
            if(!isCurrentDay){
                setSaveTime(serverTime);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "preloadAd date Exception " + e);
        }
        if(!isCurrentDay){//判断是否是当天
            // Counts distinct days on which preloading ran; for example, a stored 4 becomes 5 on
            // rollover.
            int oldDay = getLoginDay();
            setLoginDay(oldDay+1);
        }
        // Loops over the rewardId() indices and reads group at the same index, so the two arrays
        // are paired by position.
        for (int i = 0; i < GMAdManager.rewardId().length; i++) {
            String group = GMAdManager.group[i];
            String rewardId = GMAdManager.rewardId()[i];
            if(!isCurrentDay){
                setPlayVideoNum(group, 0);
            }
            // Example: a map entry "x_video_limit" holding "20" gives group x a limit of 20. A
            // missing or unparsable entry leaves 30.
            int video_limit = 30;
            if(null != map){
                try{
                    if(null != map.get(group + "_video_limit")){
                        video_limit = Integer.parseInt(map.get(group + "_video_limit").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "preloadAd video_limit Exception:" + e);
                }
            }
            // A repeated group name replaces the earlier holder, although that earlier holder has
            // already started its own load.
            adMap.put(group, new GMRewardAdHolder(group, rewardId, video_limit));
        }
    }

    /**
     * Picks a ready holder that is still under its daily limit and shows it. If none qualifies,
     * the caller receives a failed result right away.
     */
    public static void showRewardAd(String type, GMAdManager.CallBack call){
        GMRewardAdHolder adHolder = null;
        float ecpm = -1;
        //取第一个已就绪的广告位
        for(String group : adMap.keySet()){
            // Iteration follows HashMap order, not the order of GMAdManager.group, so which ready
            // group wins is not set by configuration order.
            GMRewardAdHolder tempAd = adMap.get(group);
            // checkIsShow also starts a reload on every holder under its limit that is not ready,
            // so one call to showRewardAd can trigger loads across several groups.
            if(tempAd.checkIsShow(ecpm)){
                adHolder = tempAd;
                break;
            }
        }
        if(null == adHolder) {
            // Same failed payload that a show failure sends, delivered synchronously here.
            call.onPlayComplete("{\"type\":\"failed\"}");
            return;
        }
        adHolder.showAd(call);
    }

    //判断该广告位的可行性
    public boolean checkIsShow(double ecpm){
        // A group that has played its daily limit is not shown again until the day rolls over.
        if (getPlayVideoNum(groupType) >= playNumMax) {
            return false;
        }
        // When the ad is not ready, this starts loadAd (a no-op while a load is pending) and
        // returns false, so the caller moves on to the next group.
        if (mRewardAd == null || !mRewardAd.isReady()) {
            loadAd();
            return false;
        }
        return true;
    }

    /**
     * Relies on the non-null, ready mRewardAd that checkIsShow has just confirmed.
     */
    public void showAd(GMAdManager.CallBack call) {
        GMAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller is stored inside the UI-thread runnable, before the listener is
                // attached, so this show's callbacks report to the new caller.
                videoCallback = call;
                mRewardAd.setRewardAdListener(mRewardedAdListener);
                mRewardAd.showRewardAd(GMAdManager.mActivity);
            }
        });
    }

    /**
     * 初始化全局Config配置加载完成的监听器
     */
    private void initConfig() {
        // If the config is not loaded yet, the registered callback calls loadAd once the config
        // arrives.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /*代码位加载*/
    private void loadAd() {
        // A request made while a load is pending is dropped. Only the three load callbacks clear
        // isLoading.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The new GMRewardAd replaces the previous one, so any ad loaded earlier is no longer
        // referenced here.
        mRewardAd = new GMRewardAd(GMAdManager.mActivity, groupId);
        // Six game-config fields are joined with colons, and the same string is sent to three
        // networks, keyed pangle, gdt and ks.
        String customDataStr = GMAdManager.gameConfig().os() + ":" + GMAdManager.gameConfig().game() + ":"
                + GMAdManager.gameConfig().channel() + ":" + GMAdManager.gameConfig().unionid() + ":"
                + GMAdManager.gameConfig().openid() + ":" + GMAdManager.gameConfig().androidid();
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", customDataStr);
        customData.put("gdt", customDataStr);
        customData.put("ks", customDataStr);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData) //各联盟平台的自定义数据
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setUserID(GMAdManager.gameConfig().unionid())
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .build();
        mRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // Both the load and the cached callbacks mark the holder as loaded. Readiness for
                // showing is still checked through isReady in checkIsShow.
                loadSuccess = true;
                isLoading = false;
            }

            @Override
            public void onRewardVideoCached() {
                loadSuccess = true;
                isLoading = false;
                Log.d(TAG, "onRewardVideoCached groupType: " + groupType
                        + " ecpm: " +  mRewardAd.getPreEcpm()
                        + " baseEcpm: " +  mRewardAd.getBestEcpm());
            }

            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                //加载广告失败
                loadSuccess = false;
                isLoading = false;
                Log.e(TAG, "onRewardVideoLoadFail groupType: " + groupType + " groupId:" + groupId + " adError: " + loadAdError);
            }
        });
    }

    /*激励视频广告监听*/
    private GMRewardedAdListener mRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            // The play count rises when the ad appears, not when it is closed. For example, a
            // count of 29 with a limit of 30 becomes 30, and the group is skipped until the next
            // day.
            String preEcpm = mRewardAd.getPreEcpm();
            ecpm = GMAdManager.getEcpm(preEcpm);
            setPlayVideoNum(groupType, getPlayVideoNum(groupType) + 1);
            Log.d(TAG, "onRewardedAdShow groupType: " + groupType + " ecpm: " + preEcpm +
                    " PlatformId:" + mRewardAd.getAdNetworkPlatformId() + " RitId:" + mRewardAd.getAdNetworkRitId());
            // The same ecpm is reported to both AppWsSDK and GameUpload. GameUpload receives the
            // network's display name, not its numeric id.
            AppWsSDK.getInstance().uploadRewardAdData(AppWsSDK.getInstance().AD_TYPE_REWARD, ecpm, groupId, mRewardAd.getAdNetworkPlatformId(), mRewardAd.getAdNetworkRitId());
            GameUpload.getInstance().uploadAdStartData(GameUpload.getInstance().AD_TYPE_REWARD, ecpm, getNetworkPlacementName(mRewardAd.getAdNetworkPlatformId()));
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete groupType: " + groupId);
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError groupType: " + groupId);
        }

        /**
         * 广告关闭回调
         */
        @Override
        public void onRewardedAdClosed() {
            // Every close reports success with the ecpm captured at show time. onRewardVerify and
            // onSkippedVideo do not change this result.
            String preEcpm = mRewardAd.getPreEcpm();
            String platformName = getNetworkPlacementName(mRewardAd.getAdNetworkPlatformId());
            String ritId = mRewardAd.getAdNetworkRitId();
            String desc = "广告组类型：" + groupType + " 平台类型：" + platformName + " 广告位ID：" + ritId + " ecpm：" + ecpm + " 日期:" + DateUtils.timeStampDate(System.currentTimeMillis());
            String callbackParam = videoFuncParam("success", ecpm + "", desc);
            videoCallback.onPlayComplete(callbackParam);
            loadAd();//重新加载下一条
        }

        @Override
        public void onRewardClick() {
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
        }

        /**
         * 展示出错
         */
        @Override
        public void onRewardedAdShowFail(AdError loadAdError) {
            Log.e(TAG, "onRewardedAdShowFail groupType:" + groupType + "adError: " + loadAdError);
            // Reloads first, then tells the caller that the show failed.
            loadAd();
            videoCallback.onPlayComplete("{\"type\":\"failed\"}");
        }

        /**
         * 视频播放跳过回调
         */
        @Override
        public void onSkippedVideo() {
        }

    };

    //组装视频广告播放结果
    private String videoFuncParam(String type, String ecpm, String info) {
        // Example: type "success" with ecpm "12.5" becomes a JSON object with keys type, ecpm and
        // info, serialized by CommonUtils.
        Map map = new HashMap();
        map.put("type", type);
        map.put("ecpm", ecpm);
        map.put("info", info);
        return CommonUtils.ObjectTojsonStr(map);
    }

    /**
     * Storage errors here, and in the other stored-value helpers below, are printed and swallowed.
     */
    private static void setSaveTime(long time){
        try{
            DataStorageUtils.put(GMAdManager.mActivity, "save_time", time);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static long getSaveTime(){
        long time = 0;
        try {
            // The value is stored as a long, and the cast relies on that type.
            time = (long)DataStorageUtils.get(GMAdManager.mActivity, "save_time", 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    private static void setLoginDay(int num){
        try{
            DataStorageUtils.put(GMAdManager.mActivity, "video_login_day", num);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static int getLoginDay(){
        int day = 0;
        try {
            Object stored = DataStorageUtils.get(GMAdManager.mActivity, "video_login_day", 0);
            // A null read gives 0. A value of another type throws ClassCastException, which is
            // caught here and also leaves 0.
            day = stored == null ? 0 : (Integer) stored;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Key is "video_" plus the group type, so each group keeps its own daily count.
     */
    private static void setPlayVideoNum(String type, int num){
        try{
            DataStorageUtils.put(GMAdManager.mActivity, "video_" + type, num);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static int getPlayVideoNum(String type){
        int num = 0;
        try {
            Object stored = DataStorageUtils.get(GMAdManager.mActivity, "video_" + type, 0);
            num = stored == null ? 0 : (Integer) stored;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Maps the SDK network platform id to a display name. Any id other than 3, 1 or 7 gives an
     * empty string.
     */
    private String getNetworkPlacementName(int type){
        if(type == 3){
            return "优量汇";
        }else if(type == 1){
            return "穿山甲";
        }else if(type == 7){
            return "快手";
        }
        return "";
    }

}
