package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

    protected static StandInServer server;
    protected ActivityController<MainActivity> main;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
        }
        server.clear();
        System.setProperty("appws.url", server.url("report"));
        System.setProperty("game.url", server.url("api"));
        reset(AppWsSDK.class, "instance");
        reset(DataAcquisition.class, "instance");
        reset(GameUpload.class, "instance");
        reset(WxRegApi.class, "instance");
        reset(GMAdManager.class, "isInitSdk");
        reset(GMRewardAdHolder.class, "adMap", "preloadSuccess");
        reset(GMNativeAdHolder.class, "adMap", "nativeAdHolder");
        reset(GMInterstitialFullAdHolder.class, "interstitialAddMap", "fullAddMap");
        reset(GMFullVideoAdHolder.class, "adMap");
        reset(GMInterstitialAdHolder.class, "adMap");
    }

    /** Empties the named static maps, and sets the other named static fields to null or false. */
    protected static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof Map) {
                ((Map) field.get(null)).clear();
            } else {
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    /** Starts the app as the launcher does and waits for its activation upload. */
    protected MainActivity startApp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        server.await("report/open", 1);
        return main.get();
    }

    /** WeChat login as the game runs it: WeChat answers through WXEntryActivity. */
    protected String login() throws Exception {
        BlockingQueue<String> result = new LinkedBlockingQueue<>();
        GameUpload.getInstance().gameLogin(result::add);
        Intent wechat = shadowOf(main.get()).getNextStartedActivity();
        while (wechat != null && !wechat.hasExtra("wx_auth_code")) {
            wechat = shadowOf(main.get()).getNextStartedActivity();
        }
        Robolectric.buildActivity(WXEntryActivity.class, wechat).create();
        return result.poll(10, TimeUnit.SECONDS);
    }

    /** The game's "user_data" request after login: it uploads the login and preloads reward ads. */
    protected String userData() throws Exception {
        BlockingQueue<String> result = new LinkedBlockingQueue<>();
        GameUpload.getInstance().gameHttpData("{\"type\":\"user_data\"}", result::add);
        String reply = result.poll(10, TimeUnit.SECONDS);
        server.await("report/user", 1);
        return reply;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
