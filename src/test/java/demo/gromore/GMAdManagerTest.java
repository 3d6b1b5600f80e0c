package demo.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import demo.AppTest;
import demo.AppWsSDK.AppWsSDK;
import demo.AppWsSDK.DataStorageUtils;
import demo.MainActivity;
import demo.Utils.CommonUtils;
import demo.game.SDKConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GMAdManagerTest extends AppTest {

    /**
     * Show callbacks add one string each through results::add, and poll(results) takes them in
     * order. JUnit makes a new instance for each test method, so no strings carry over between
     * tests.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Test
    public void rewardVideoShowsReportsAndGivesItsEcpm() throws Exception {
        // Login and user data come first here; the test below skips them and gets a failure
        // instead.
        startApp();
        login();
        userData();
        GMAdManager.showRewardVideoAd("coin", results::add);
        Map result = CommonUtils.jsonStrToObject(poll(results));
        assertEquals("success", result.get("type"));
        // The stub's price "1500", read as a float, comes back as the text "1500.0".
        assertEquals("1500.0", result.get("ecpm"));
        assertTrue(((String) result.get("info")).contains("ecpm：1500.0"));
        Map reward = server.await("report/advertising", 1).get(0);
        assertEquals(1, reward.get("advertiser_type"));
        assertEquals(1500, reward.get("ecpm"));
        // The play report's ecpm is read through Number, so it passes whether the JSON number
        // arrives as an integer or as a decimal.
        assertEquals(1500, ((Number) server.await("api/video/play", 1).get(0).get("ecpm")).intValue());
    }

    @Test
    public void rewardVideoWithNothingLoadedFails() throws Exception {
        startApp();
        GMAdManager.showRewardVideoAd("coin", results::add);
        // With no login or user data, the callback gets only a type field set to failed.
        assertEquals("{\"type\":\"failed\"}", poll(results));
    }

    @Test
    public void rewardVideoStopsAtEachGroupsDailyLimit() throws Exception {
        MainActivity activity = startApp();
        login();
        // Setting save_time to now keeps this run on the same day, so the counts below are not
        // cleared as they are in the next test.
        DataStorageUtils.put(activity, "save_time", System.currentTimeMillis());
        // With video_a at 20 and video_b at 29, the show is counted in video_b, which goes from 29
        // to 30. With the counts at these values, the following show fails.
        DataStorageUtils.put(activity, "video_a", 20);
        DataStorageUtils.put(activity, "video_b", 29);
        userData();
        GMAdManager.showRewardVideoAd("coin", results::add);
        assertEquals("success", CommonUtils.jsonStrToObject(poll(results)).get("type"));
        assertEquals(30, DataStorageUtils.get(activity, "video_b", 0));
        // As the comment in the holder test says, idle() lets the next ad load, so the failure
        // below comes from the counts and not from an ad still loading.
        idle();
        GMAdManager.showRewardVideoAd("coin", results::add);
        assertEquals("{\"type\":\"failed\"}", poll(results));
    }

    @Test
    public void aNewDayClearsPlayCountsAndCountsTheLoginDayOnce() throws Exception {
        MainActivity activity = startApp();
        long now = System.currentTimeMillis();
        // A save_time exactly one day back makes this start a new day.
        DataStorageUtils.put(activity, "save_time", now - 24L * 60 * 60 * 1000);
        DataStorageUtils.put(activity, "video_a", 5);
        DataStorageUtils.put(activity, "video_login_day", 3);
        GMAdManager.preloadRewardAd(null, now);
        assertEquals(0, DataStorageUtils.get(activity, "video_a", -1));
        assertEquals(4, DataStorageUtils.get(activity, "video_login_day", 0));

        // The next start on the same day.
        reset(GMRewardAdHolder.class, "adMap", "preloadSuccess");
        DataStorageUtils.put(activity, "video_a", 2);
        GMAdManager.preloadRewardAd(null, now);
        assertEquals(2, DataStorageUtils.get(activity, "video_a", -1));
        assertEquals(4, DataStorageUtils.get(activity, "video_login_day", 0));
    }

    @Test
    public void interstitialAndFullVideoShowAndTheirEcpmIsBatched() throws Exception {
        startApp();
        // uploadLoginData stands in for login() here; neither show below needs user data.
        AppWsSDK.getInstance().uploadLoginData("u1");
        GMAdManager.showInterstitialAd();
        GMAdManager.showFullVideoAd(results::add);
        assertEquals("success", poll(results));
        // Pausing the activity sends the batched ecpm reports; the test then expects one report
        // for each of the advertiser types 3 and 5.
        main.pause();
        Map<Object, String> byType = byType(server.await("report/advertising", 2));
        assertEquals("1,1500.0", byType.get(3));
        assertEquals("1,1500.0", byType.get(5));
    }

    @Test
    public void nativeAdShowsInTheActivityAndHideRemovesAndReloadsIt() throws Exception {
        MainActivity activity = startApp();
        AppWsSDK.getInstance().uploadLoginData("u1");
        ViewGroup content = activity.findViewById(android.R.id.content);
        GMAdManager.showNativeAd();
        // The native ad's load is posted to the main thread, so its view is added only after
        // idle().
        idle();
        assertEquals(1, content.getChildCount());
        // Pausing sends the native show report, which has advertiser type 4; resume restores the
        // activity for the rest of the test.
        main.pause();
        List<Map> sent = server.await("report/advertising", 1);
        assertEquals(4, sent.get(0).get("advertiser_type"));
        main.resume();

        GMAdManager.hideNativeAd();
        // Hiding removes the view at once, before any idle().
        assertEquals(0, content.getChildCount());
        // This idle() lets the reload finish, so the next show adds its view immediately.
        idle();
        GMAdManager.showNativeAd();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void olderHoldersEachPreloadAndShowTheirOwnAd() throws Exception {
        startApp();
        String[] fullVideoIds = SDKConfig.gm_fullVideoId;
        String[] interstitialIds = SDKConfig.gm_interstitialId;
        // Each holder gets two ad unit ids. The finally block restores the original arrays so that
        // other tests see the normal config.
        SDKConfig.gm_fullVideoId = new String[]{"946000011", "946000012"};
        SDKConfig.gm_interstitialId = new String[]{"946000021", "946000022"};
        try {
            GMFullVideoAdHolder.preloadAd();
            GMInterstitialAdHolder.preloadAd();
        } finally {
            SDKConfig.gm_fullVideoId = fullVideoIds;
            SDKConfig.gm_interstitialId = interstitialIds;
        }
        idle();
        for (int i = 0; i < 3; i++) {
            // The first two turns spend the two preloaded ads, so the third turn needs the reloads
            // to finish first.
            if (i == 2) {
                idle(); // each holder has loaded its next ad
            }
            GMFullVideoAdHolder.showFullVideoAd(results::add);
            assertEquals("success", poll(results));
            GMInterstitialAdHolder.showInterstitialAd();
        }
        // One interstitial show per loop turn gives three matching lines in the holder's log.
        assertEquals(3, ShadowLog.getLogsForTag(GMAdManager.TAG + "InterstitialHolder").stream()
                .filter(log -> log.msg.startsWith("onInterstitialShow")).count());
    }

    @Test
    public void ecpmTextParsesAndErrorCodesGiveZero() {
        // A delta of 0 makes this an exact float match.
        assertEquals(12.5f, GMAdManager.getEcpm("12.5"), 0);
        // The error codes, non-numeric text and null all give 0.
        for (String ecpm : new String[]{"-1", "-2", "-3", "abc", null}) {
            assertEquals(0f, GMAdManager.getEcpm(ecpm), 0);
        }
    }
}
