/*
 * Provides the base for Robolectric tests of the SDK. The tests start the demo activity, drive the
 * SDK through BstSDKManager and through the JavaScript interface it registers on its WebViews, and
 * check what happened by polling log messages captured by ShadowLog. The local PlatformServer is
 * started once per test class, before any test runs. The SDK keeps its state in static singletons,
 * which resetSdk clears by reflection after each test, once the SDK's threads have stopped. The
 * helpers proxy, ball and loginWebView read private fields by name, so startGame must have run
 * first.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bm.h5fsrwl.hwy.MainActivity;
import com.tornemex.usrcck.floatView.FloatViewConfig;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.model.UserInfoCenter;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.WebObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformServer;

/**
 * Runs the demo game (MainActivity) against the stand-in server and reads what the SDK reported
 * to it from its log; plays the platform's page through the WebObject the SDK registered.
 */
public abstract class SdkTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    /** The demo game, started as the launcher starts it; init runs in its onCreate. */
    protected MainActivity startGame() {
        // Robolectric's setup() takes the activity through create, start, postCreate, resume and
        // visible, so the SDK init called from onCreate has already been issued when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected MainActivity startGameAndInit() {
        startGame();
        // The init result arrives asynchronously. This blocks until the callback logs a line
        // starting with "sdk_init_success", or fails the test after 15 s.
        awaitReport("sdk_init_success");
        return activity;
    }

    protected void startGameAndLogin(String uid) throws Exception {
        startGameAndInit();
        BstSDKManager.getInstance().SdkShowLogin();
        // Runs the main-thread work posted by SdkShowLogin so the login view and its WebView exist
        // before the page is reached through reflection.
        idle();
        // Plays the login page's JavaScript call. For uid "u1" it passes {"uid":"u1"}, and the
        // test then waits for the report "sdk_login_success u1".
        page(loginWebView()).sdk_login_success("{\"uid\":\"" + uid + "\"}");
        awaitReport("sdk_login_success " + uid);
    }

    protected static GameRoleData role() {
        return MainActivity.sampleRole();
    }

    protected static OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp1");
        order.setGoodsID("gem60");
        order.setGoodsName("60 gems");
        order.setCount(1);
        order.setAmount(6);
        return order;
    }

    protected static void idle() {
        // Runs every task currently queued on the main looper, including tasks that worker threads
        // have posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's callback was told, in order. */
    protected static List<String> reports() {
        return logs("Demo");
    }

    /** What the attribution SDKs' stand-ins were told, in order. */
    protected static List<String> attribution() {
        return logs("Attribution");
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        // Gives the messages logged under the tag in the order they were logged, or an empty list
        // if there are none.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Idles the main looper, letting worker threads finish, until the game is told `prefix`. */
    protected static String awaitReport(String prefix) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Each round rescans all reports from the start, so a matching report logged before
            // this call also satisfies it. The first match is returned.
            for (String report : reports()) {
                if (report.startsWith(prefix)) {
                    return report;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws, so the return below is never reached.
        fail("the game was not told " + prefix + "; it was told " + reports());
        return null;
    }


    /** The windows added through the WindowManager, the game's own first. */
    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    protected static WebObject page(WebView webView) {
        // The name must equal the one the SDK passes to addJavascriptInterface. If it differs,
        // this gives null.
        return (WebObject) shadowOf(webView).getJavascriptInterface("bstsdk");
    }

    protected static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, and throws
        // NoSuchFieldException for any other name.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    protected BstProxyManager proxy() throws Exception {
        return (BstProxyManager) field(BstSDKManager.getInstance(), "mProxyManager");
    }

    protected View ball() throws Exception {
        return ((com.tornemex.usrcck.floatView.FloatMenu) field(proxy(), "floatMenu")).getAsideFloatView();
    }

    protected WebView loginWebView() throws Exception {
        return ((com.tornemex.usrcck.login.LoginView) field(proxy(), "loginView")).getWebView();
    }

    /** The SDK keeps singletons; each test starts from a fresh process state. */
    @After
    public void resetSdk() throws Exception {
        // Waits first so that a request thread still running from this test cannot write into a
        // singleton after it has been cleared.
        awaitWorkers();
        setStatic(BstSDKManager.class, "instance", null);
        setStatic(UserInfoCenter.class, "instance", null);
        setStatic(FloatViewConfig.class, "instance", null);
        setStatic(BstProxyManager.class, "engineId", 0);
        setStatic(BstConfig.class, "isKuaishouInit", false);
        BstConfig.douyin_app_id = "";
        BstConfig.douyin_channel = "";
        BstConfig.kwai_appId = "";
        BstConfig.kwai_appName = "";
    }

    /** Lets the SDK's request threads of this test end before the next test starts. */
    private static void awaitWorkers() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // A thread counts as busy while any of its frames belongs to a com.tornemex class. The
        // current thread is excluded, because its own stack holds this test class. After 15 s the
        // loop gives up without failing.
        for (boolean busy = true; busy && System.currentTimeMillis() < end; ) {
            busy = false;
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    busy |= thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.tornemex");
                }
            }
            Thread.sleep(busy ? 20 : 0);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // A null target sets the static field. A boxed Integer or Boolean is unwrapped for int and
        // boolean fields, such as engineId and isKuaishouInit.
        f.set(null, value);
    }
}
