/*
 * Tests the reporting SDK end to end against the local test server. It covers per-type ad batches
 * sent on pause, the identity fields in each upload, holding uploads until an open ID exists, the
 * game duration threshold, the one-time IMEI upload, and which replies parsingServerData accepts.
 * Each test reads the JSON bodies the server received, by path, and waits where an upload runs off
 * the test thread.
 */
package demo.AppWsSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import demo.AppTest;
import demo.game.SDKConfig;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AppWsSDKTest extends AppTest {

    /**
     * Always fetched anew, since AppTest resets the singleton before each test.
     */
    private static AppWsSDK sdk() {
        return AppWsSDK.getInstance();
    }

    @Test
    public void pauseSendsOneBatchPerAdTypeWithCountAndSummedEcpm() throws Exception {
        startApp();
        // Gives the SDK an open ID; without one, the batches below would be held.
        sdk().uploadLoginData("u1");
        sdk().uploadOtherAdData(sdk().AD_TYPE_SPLASH, 100);
        sdk().uploadOtherAdData(sdk().AD_TYPE_SPLASH, 50.5f);
        sdk().uploadOtherAdData(sdk().AD_TYPE_NATIVE, 10);
        sdk().uploadOtherAdData(sdk().AD_TYPE_INTERSTITIAL, 20);
        sdk().uploadOtherAdData(sdk().AD_TYPE_FULL, 30);
        // Not batched: no price, and reward ads, which are sent one by one.
        sdk().uploadOtherAdData(sdk().AD_TYPE_FULL, 0);
        sdk().uploadOtherAdData(sdk().AD_TYPE_NATIVE, -3);
        sdk().uploadOtherAdData(sdk().AD_TYPE_REWARD, 99);
        // Pausing flushes the batches: one upload for each ad type that has a positive price.
        main.pause();
        List<Map> sent = server.await("report/advertising", 4);
        assertEquals(4, sent.size());
        Map<Object, String> byType = byType(sent);
        // Splash, type 2: two prices, 100 + 50.5 = 150.5, with a count of 2.
        assertEquals("2,150.5", byType.get(2));
        assertEquals("1,20.0", byType.get(3));
        assertEquals("1,10.0", byType.get(4));
        assertEquals("1,30.0", byType.get(5));
        // Each batch carries the open ID given at login.
        assertEquals("u1", sent.get(0).get("open_id"));

        // The totals start again after a flush.
        main.resume().pause();
        sdk().uploadLoginData("u1");
        // Waiting for the second login upload gives the pause's work time to finish; after it
        // there are still only the 4 earlier batches.
        server.await("report/user", 2);
        assertEquals(4, server.bodies("report/advertising").size());
    }

    @Test
    public void uploadsCarryTheIdentity() throws Exception {
        startApp();
        sdk().uploadLoginData("u1");
        sdk().uploadImeiData("imei-1");
        sdk().uploadUserInfoData(1, 30);
        // The arguments land as advertiser_type 1, ecpm 12.5, merge_advertiser_id,
        // advertising_platform_id 3 and advertiser_id, as asserted below, and are sent at once
        // with a count of 1.
        sdk().uploadRewardAdData(1, 12.5f, "946000001", 3, "rit-9");

        Map login = server.await("report/user", 1).get(0);
        assertEquals("u1", login.get("open_id"));
        assertEquals(SDKConfig.app_id, login.get("app_id"));
        assertEquals(SDKConfig.parent_pack_id, login.get("parent_pack_id"));
        // The IMEI goes out as a second activation upload, after the one made at start.
        assertEquals("imei-1", server.await("report/open", 2).get(1).get("imei"));
        Map info = server.await("report/user/info", 1).get(0);
        assertEquals("u1", info.get("open_id"));
        assertEquals(30, info.get("age"));
        Map reward = server.await("report/advertising", 1).get(0);
        assertEquals(1, reward.get("advertiser_type"));
        assertEquals(1, reward.get("advertiser_cnt"));
        assertEquals(12.5f, ((Number) reward.get("ecpm")).floatValue(), 0);
        assertEquals("946000001", reward.get("merge_advertiser_id"));
        assertEquals(3, reward.get("advertising_platform_id"));
        assertEquals("rit-9", reward.get("advertiser_id"));
    }

    @Test
    public void withoutAnOpenIdNothingIsSentAndBatchesWait() throws Exception {
        startApp();
        sdk().uploadLoginData(null);
        sdk().uploadUserInfoData(1, 30);
        sdk().uploadRewardAdData(1, 12.5f, "946000001", 3, "rit-9");
        sdk().uploadOtherAdData(sdk().AD_TYPE_SPLASH, 40);
        // A pause without an open ID keeps the splash batch instead of sending it.
        main.pause();
        main.resume();
        sdk().uploadLoginData("u1");
        server.await("report/user", 1);
        // There is one user upload, because the null login sent nothing.
        assertEquals(1, server.bodies("report/user").size());
        // The info and reward uploads made without an open ID are dropped, not queued for later.
        assertTrue(server.bodies("report/user/info").isEmpty());
        assertTrue(server.bodies("report/advertising").isEmpty());

        main.pause();
        // The held batch, a single 40, goes out at the first pause after login.
        assertEquals("1,40.0", byType(server.await("report/advertising", 1)).get(2));
    }

    @Test
    public void durationIsSentOnlyPastFiveSeconds() throws Exception {
        startApp();
        // Login and user data give the SDK its open ID before timing starts.
        login();
        userData();
        main.pause();
        // The span timed here starts at this resume; the 6 s sleep passes the five-second floor.
        main.resume();
        Thread.sleep(6000);
        main.pause();
        List<Map> sent = server.await("report/game/duration", 1);
        assertEquals(1, sent.size());
        assertTrue((Integer) sent.get(0).get("duration") >= 6);
    }

    @Test
    public void imeiIsSentOnce() throws Exception {
        startApp();
        sdk().uploadImeiData("imei-1");
        // The stored flag reaching 2 marks the IMEI as sent.
        waitFor(() -> sdk().ReadData("activation_imei") == 2);
        // Ignored, since the flag is already set.
        sdk().uploadImeiData("imei-2");
        sdk().uploadLoginData("u1");
        // Waiting for the login upload gives any second IMEI upload time to arrive before the
        // count.
        server.await("report/user", 1);
        List<Map> open = server.bodies("report/open");
        assertEquals(2, open.size());
        assertEquals("imei-1", open.get(1).get("imei"));
    }

    @Test
    public void onlyCode200RepliesGiveTheirResult() {
        // Only code 200 with a result object yields its fields; other codes, a missing result, an
        // empty object and non-JSON text all give an empty map.
        assertEquals("7", sdk().parsingServerData("{\"code\":200,\"result\":{\"agent_id\":\"7\"}}").get("agent_id"));
        for (String reply : new String[]{"{\"code\":500,\"result\":{\"agent_id\":\"7\"}}", "{\"code\":200}", "{}", "<html>"}) {
            assertTrue(reply, sdk().parsingServerData(reply).isEmpty());
        }
    }
}
