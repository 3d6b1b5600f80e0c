/*
 * Starts the launch activity and follows it through activation, the splash ad screen, WeChat login
 * and a pause, checking what reaches the test server at each step. Robolectric runs the splash
 * activity from the intent that MainActivity started, and the test advances the main looper by
 * hand to time the splash out.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.wskj.bwzcm.R;

import demo.AppWsSDK.AppWsSDK;
import demo.game.SDKConfig;
import demo.gromore.GMSplashAdHolder;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void startActivatesShowsTheSplashAndForwardsTheLifecycle() throws Exception {
        MainActivity activity = startApp();
        assertSame(activity, MainActivity.m_mainActivity);
        Map open = server.bodies("report/open").get(0);
        assertEquals(SDKConfig.app_id, open.get("app_id"));
        // The user channel becomes the parent pack ID, "2001", only after start returns, so the
        // test polls for it.
        waitFor(() -> AppWsSDK.getInstance().getUserChannel().equals("" + SDKConfig.parent_pack_id));

        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(GMSplashAdHolder.class.getName(), splash.getComponent().getClassName());
        ActivityController<GMSplashAdHolder> splashAd = Robolectric.buildActivity(GMSplashAdHolder.class, splash).setup();
        // The splash ad places one view in its container.
        assertEquals(1, ((ViewGroup) splashAd.get().findViewById(R.id.splash_container)).getChildCount());
        // Running the main looper for the ad's show time lets the splash screen close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMSplashAd.SHOW_MILLIS));
        assertTrue(splashAd.get().isFinishing());

        // After login, pausing flushes the splash ecpm and uploads the ad value.
        login();
        userData();
        main.pause();
        Map advertising = server.await("report/advertising", 1).get(0);
        assertEquals(2, advertising.get("advertiser_type"));
        assertEquals(1, advertising.get("advertiser_cnt"));
        // On the same pause, the ad value of that one splash reaches the game server as 1.5.
        assertEquals("1.5", "" + server.await("api/user/ap", 1).get(0).get("ap"));
        main.stop().destroy();
    }
}
