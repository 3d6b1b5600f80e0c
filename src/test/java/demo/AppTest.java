package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.AppWsSDK.AppWsSDK;
import demo.AppWsSDK.DataAcquisition;
import demo.game.GameUpload;
import demo.gromore.GMAdManager;
import demo.gromore.GMFullVideoAdHolder;
import demo.gromore.GMInterstitialAdHolder;
import demo.gromore.GMInterstitialFullAdHolder;
import demo.gromore.GMNativeAdHolder;
import demo.gromore.GMRewardAdHolder;
import demo.wxapi.WXEntryActivity;
import demo.wxapi.WxRegApi;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Runs each test against the stand-in server, with the app's singletons as a new process has
 * them: Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the JVM. It is cleared, not recreated, before
     * each test.
     */
    protected static StandInServer server;
    protected ActivityController<MainActivity> main;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            // Port 0 takes a free port.
            server = new StandInServer(0);
        }
        server.clear();
        // Set again before every test because tests change game.url.
        System.setProperty("appws.url", server.url("report"));
        System.setProperty("game.url", server.url("api"));
        // Each name must match a declared field exactly; otherwise getDeclaredField throws
        // NoSuchFieldException.
        reset(AppWsSDK.class, "instance");
        reset(DataAcquisition.class, "instance");
        reset(GameUpload.class, "instance");
        reset(WxRegApi.class, "instance");
        reset(GMAdManager.class, "isInitSdk");
        reset(GMRewardAdHolder.class, "adMap", "preloadSuccess");
        reset(GMNativeAdHolder.class, "adMap", "nativeAdHolder");
        reset(GMInterstitialFullAdHolder.class, "interstitialAdMap", "fullAdMap");
        reset(GMFullVideoAdHolder.class, "adMap");
        reset(GMInterstitialAdHolder.class, "adMap");
    }

    /** Empties the named static maps, and sets the other named static fields to null or false. */
    protected static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Maps are cleared in place, which also works for final fields that cannot be set.
            if (field.get(null) instanceof Map) {
                ((Map) field.get(null)).clear();
            } else {
                // Only boolean primitives get false. Setting null on any other primitive field
                // throws.
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    /** Starts the app as the launcher does and waits for its activation upload. */
    protected MainActivity startApp() throws Exception {
        // setup() runs create, start and resume, so init and the onResume forwarding happen here.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tests start only after activation has reached the server.
        server.await("report/open", 1);
        return main.get();
    }

    protected String login() throws Exception {
        return login(0);
    }

    /**
     * WeChat login as the game runs it: WeChat answers through WXEntryActivity, with the given
     * error code (0: the user agreed).
     */
    protected String login(int wechatErrCode) throws Exception {
        BlockingQueue<String> result = new LinkedBlockingQueue<>();
        GameUpload.getInstance().gameLogin(result::add);
        // Skips started activities, such as the splash, until one carries EXTRA_CODE. When none is
        // left, the null makes this throw.
        Intent wechat = shadowOf(main.get()).getNextStartedActivity();
        while (!wechat.hasExtra(WXAPIFactory.EXTRA_CODE)) {
            wechat = shadowOf(main.get()).getNextStartedActivity();
        }
        // Puts the error code on the intent that comes back, then lets WXEntryActivity handle it.
        wechat.putExtra(WXAPIFactory.EXTRA_ERR_CODE, wechatErrCode);
        Robolectric.buildActivity(WXEntryActivity.class, wechat).create();
        return poll(result);
    }

    /**
     * The game's "user_data" request: gives the reply once the request's thread, which uploads the
     * login and preloads the reward ads after the callback, has ended and the ads have loaded.
     */
    protected String userData() throws Exception {
        BlockingQueue<String> reply = new LinkedBlockingQueue<>();
        BlockingQueue<Thread> thread = new LinkedBlockingQueue<>();
        GameUpload.getInstance().gameHttpData("{\"type\":\"user_data\"}", result -> {
            reply.add(result);
            thread.add(Thread.currentThread());
        });
        // Waits 10 s for the callback's thread, then 10 s for it to end. A missing callback makes
        // join throw on null.
        thread.poll(10, TimeUnit.SECONDS).join(10_000);
        // Runs the main-looper work posted by the ad preload.
        idle();
        return reply.poll();
    }

    protected static String poll(BlockingQueue<String> results) throws InterruptedException {
        // Null when nothing arrives within 10 seconds.
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** The advertising uploads by type, each as "count,ecpm". */
    protected static Map<Object, String> byType(List<Map> sent) {
        Map<Object, String> byType = new HashMap<>();
        for (Map body : sent) {
            // A later body of the same type replaces an earlier one. ecpm is read as a float, so a
            // sum of 150.5 prints "2,150.5".
            byType.put(body.get("advertiser_type"), body.get("advertiser_cnt") + "," + ((Number) body.get("ecpm")).floatValue());
        }
        return byType;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks 50 ms apart, about 10 seconds, then one last assert.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        // Runs tasks already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
