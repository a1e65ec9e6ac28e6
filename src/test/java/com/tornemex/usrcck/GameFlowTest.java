/*
 * Drives the demo game through each SDK feature the way a player would. Each test starts the game,
 * and usually init and login too, through SdkTestBase helpers. It then calls BstSDKManager or
 * plays the page by calling the bridge returned by page(...). After idling the main looper, it
 * checks windows, loaded URLs, evaluated scripts, reports to the game, toasts and started intents.
 * Reflection on the proxy's fields (floatMenu, hideBar, rechargeView, loginView) reaches views the
 * SDK keeps private.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.bm.h5fsrwl.hwy.MainActivity;
import com.tornemex.usrcck.floatView.FloatViewConfig;
import com.tornemex.usrcck.model.UserInfoCenter;
import com.tornemex.usrcck.units.BstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** One test for each thing a game does through the SDK, run from the demo game as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest extends SdkTestBase {

    @Test
    public void appStartReadsManifestAndChannelConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BstApp);
        startGame();
        // These values come from the app's setup during the game start, and the test checks each
        // one.
        assertEquals("10086", BstConfig.APP_ID);
        assertEquals("demo-client-key", BstConfig.CLIENT_KEY);
        assertEquals("http://127.0.0.1:18765", BstConfig.DOMAIN);
        assertEquals(12345678, BstConfig.QQ);
        assertEquals("demo_wechat", BstConfig.WeChat);
        assertEquals(BstProxyManager.class, proxy().getClass());
    }

    @Test
    public void splashShowsOnTheFirstActivityOnlyAndCloses() {
        startGame();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(BstSplashActivity.class.getName(), splash.getComponent().getClassName());
        // A second activity starts nothing, so the splash is tied to the first activity only.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());

        BstSplashActivity shown = Robolectric.buildActivity(BstSplashActivity.class, splash).setup().get();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shown.getRequestedOrientation());
        assertFalse(shown.isFinishing());
        // Moving the main looper forward 3 seconds lets the splash's delayed close run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void initFetchesBallAndBorderAndBuildsTheBar() throws Exception {
        startGameAndInit();
        Bitmap ball = FloatViewConfig.getInstance().ballImage;
        Bitmap border = FloatViewConfig.getInstance().borderImage;
        // the stand-in's ball is an orange disc, its border a blue frame: each lands where named
        assertEquals(Color.rgb(0xff, 0x8f, 0x00), ball.getPixel(24, 24) | 0xff000000);
        // ORing in 0xff000000 forces full alpha, so only the colour channels are compared. The
        // border's centre pixel must still be fully transparent.
        assertEquals(Color.rgb(0x15, 0x65, 0xc0), border.getPixel(1, 1) | 0xff000000);
        assertEquals(0, Color.alpha(border.getPixel(24, 24)));
        assertNotNull(field(proxy(), "floatMenu"));
        // The hide bar is added as a window during init, before any login.
        assertTrue(windows().contains((View) field(proxy(), "hideBar")));
    }

    @Test
    public void loginShowsThePageAndReportsTheUser() throws Exception {
        startGameAndInit();
        BstSDKManager.getInstance().SdkShowLogin();
        idle();
        WebView login = loginWebView();
        // The login window's root view is two parents above its WebView.
        assertTrue(windows().contains((View) login.getParent().getParent()));
        // agent_id and promoter_id are empty because the demo's channel name has no promotion
        // parts.
        assertEquals("http://127.0.0.1:18765/sdktools/login.aspx?app_id=10086&client_key=demo-client-key"
                + "&agent_id=&promoter_id=&type=1&orientation=0&version=4.5.6", shadowOf(login).getLastLoadedUrl());

        page(login).sdk_login_success("{\"uid\":\"u7\",\"badge\":{\"num\":\"3\"}}");
        awaitReport("sdk_login_success u7");
        assertEquals("u7", UserInfoCenter.getInstance().getSdkUserInfo().getUid());
        BstSDKManager.getInstance().showFloat(true);
        idle();
        View ball = ball();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                Bitmap.createBitmap(ball.getWidth(), ball.getHeight(), Bitmap.Config.ARGB_8888));
        ball.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        assertTrue(drawn.hasDrawnCircle());
        // The badge number "3" from the login JSON is the first text drawn on the ball, inside a
        // circle.
        assertEquals("3", drawn.getDrawnTextEvent(0).text);

        page(login).sdk_login_fail(5, "bad password");
        awaitReport("sdk_login_fail 5 bad password");
    }

    @Test
    public void logoutClearsUserHidesBallAndClosesWindow() throws Exception {
        startGameAndLogin("u1");
        BstSDKManager.getInstance().showFloat(true);
        idle();
        View loginRoot = (View) loginWebView().getParent().getParent();
        BstSDKManager.getInstance().SdkLogout();
        awaitReport("sdk_logout");
        assertNull(UserInfoCenter.getInstance().getSdkUserInfo());
        // The ball is detached and the login window is removed, along with the user info.
        assertNull(ball().getParent());
        assertFalse(windows().contains(loginRoot));
    }

    @Test
    public void changeAccountLogsOutAndOpensANewLogin() throws Exception {
        startGameAndLogin("u1");
        WebView first = loginWebView();
        BstSDKManager.getInstance().SdkChangeAccount();
        awaitReport("sdk_logout");
        WebView second = loginWebView();
        // Changing account gives a new login WebView, not the reused first one.
        assertTrue(first != second);
        assertTrue(windows().contains((View) second.getParent().getParent()));

        page(second).sdk_login_success("{\"uid\":\"u2\"}");
        awaitReport("sdk_login_success u2");
        page(second).relogin();
        idle();
        // A relogin from the page clears the logged-in user again.
        assertNull(UserInfoCenter.getInstance().getSdkUserInfo());
    }

    @Test
    public void rechargeSendsTheOrderOpensPayAndReportsSuccess() throws Exception {
        startGameAndLogin("u1");
        WebView login = loginWebView();
        BstSDKManager.getInstance().SdkShowRecharge(role(), order(), "1700000000", "s1");
        idle();
        String script = shadowOf(login).getLastEvaluatedJavascript();
        // The uid, app id, timestamp and sign are passed as they are. The order JSON is
        // URL-encoded, so {"serverid":"1" appears as %7B%22serverid%22%3A%221%22 and the space in
        // "60 gems" as +.
        assertTrue(script, script.startsWith("JsShowRecharge('u1','10086', '1700000000','s1','%7B%22serverid%22%3A%221%22"));
        assertTrue(script, script.contains("%22goodsname%22%3A%2260+gems%22"));

        page(login).js_create_order_success_callback("{\"url\":\"http://127.0.0.1:18765/pay\"}");
        idle();
        WebView pay = payWebView();
        assertEquals("http://127.0.0.1:18765/pay", shadowOf(pay).getLastLoadedUrl());
        assertTrue(windows().contains(pay));
        // The pay page's app-scheme link is taken over by the WebViewClient, which returns true
        // and starts an activity for that scheme.
        assertTrue(shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, "weixin://wap/pay?prepayid=1"));
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("weixin", wechat.getScheme());

        page(pay).sdk_recharge_success("{\"goodsID\":\"gem60\",\"goodsName\":\"60 gems\",\"count\":1,\"amount\":6}");
        awaitReport("sdk_recharge_success {\"goodsID\":\"gem60\"");
        page(pay).recharge_cancel();
        // Cancelling on the pay page reports a recharge failure with code 2.
        awaitReport("sdk_recharge_fail 2 pay cancel");
    }

    @Test
    public void roleUploadSendsTheRoleAndReportsCreation() throws Exception {
        startGameAndLogin("u1");
        BstSDKManager.getInstance().SdkUploadGameRoleInfo(role());
        idle();
        String script = shadowOf(loginWebView()).getLastEvaluatedJavascript();
        // Here the role JSON sits inside a quoted script argument, so each double quote arrives
        // backslash-escaped.
        assertTrue(script, script.startsWith("JsUploadGameRoleInfo('u1','10086','','{\\\"serverid\\\":\\\"1\\\""));
        page(loginWebView()).upload_gameroleinfo("{\"status\":1}");
        idle();
        // A status-1 reply to the role upload logs the create-role attribution event.
        assertTrue(attribution().contains("TurboAgent.onGameCreateRole 创建角色"));
    }

    @Test
    public void floatBallShowsHidesOpensUserCentreAndComesBackOnShake() throws Exception {
        // The shadow accelerometer has to be added before the game starts, so that ShakeDetector
        // finds one and registers.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startGameAndLogin("u1");
        BstSDKManager.getInstance().showFloat(true);
        idle();
        View ball = ball();
        assertTrue(ball.isShown());

        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        // A down and an up at the same point count as a tap, which opens the user centre.
        assertEquals("JsShowUsercenter('0')", shadowOf(loginWebView()).getLastEvaluatedJavascript());

        BstSDKManager.getInstance().showFloat(false);
        idle();
        assertNull(ball.getParent());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 30f, 30f}).build());
        idle();
        assertTrue(ball.isShown());
    }

    @Test
    public void pageHelpersLoadingNoticeScreenshotRegisterAndExit() throws Exception {
        startGameAndLogin("u1");
        WebView login = loginWebView();
        int before = windows().size();
        // Loading state 1 adds one window and state 2 removes it, so the count returns to where it
        // was.
        page(login).loading(1, "请稍候");
        idle();
        assertEquals(before + 1, windows().size());
        page(login).loading(2, "");
        idle();
        assertEquals(before, windows().size());

        page(login).notice("http://127.0.0.1:18765/notice");
        idle();
        // The notice is the last window added. Its first child is the WebView that loads the
        // notice URL.
        View notice = windows().get(windows().size() - 1);
        WebView noticePage = ((android.view.ViewGroup) notice).getChildAt(0) instanceof WebView
                ? (WebView) ((android.view.ViewGroup) notice).getChildAt(0) : null;
        assertEquals("http://127.0.0.1:18765/notice", shadowOf(noticePage).getLastLoadedUrl());
        page(noticePage).removeNotice();
        idle();
        assertFalse(windows().contains(notice));

        page(login).cutScreen();
        idle();
        // The toast text ends with the saved file's path after its fixed prefix, and that path is
        // used to find the screenshot.
        File shot = new File(ShadowToast.getTextOfLatestToast().substring("截图已保存：".length()));
        assertTrue(shot.length() > 0);
        BstSDKManager.getInstance().screenshot();
        idle();
        // The SDK's own screenshot call adds a second file in the same folder.
        assertEquals(2, shot.getParentFile().listFiles().length);

        page(login).hide_sdk_loginwindow();
        idle();
        assertFalse(windows().contains((View) login.getParent().getParent()));

        page(login).reg_success();
        idle();
        assertTrue(attribution().contains("GameReportHelper.onEventRegister standin true"));

        page(login).exit_app();
        awaitReport("exit_app");
        // exit_app reports to the game and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksFirstAndNoKeepsTheGame() {
        startGameAndInit();
        // Back opens a confirm dialog. Its negative button closes the dialog without finishing the
        // game or reporting exit_app.
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(reports().contains("exit_app"));
    }

    @Test
    public void payWindowComesBackOnResumeUntilClosedAndStopRemovesLogin() throws Exception {
        startGameAndLogin("u1");
        View loginRoot = (View) loginWebView().getParent().getParent();
        // Stopping the activity takes the login window down.
        controller.pause().stop();
        assertFalse(windows().contains(loginRoot));
        controller.restart().start().resume();

        BstSDKManager.getInstance().SdkShowRecharge(role(), order(), "1700000000", "s1");
        page(loginWebView()).js_create_order_success_callback("{\"url\":\"http://127.0.0.1:18765/pay\"}");
        idle();
        WebView pay = payWebView();
        // Removing the pay window from outside does not stop resume from adding it back while it
        // is open. Once it is closed, resume leaves it off.
        activity.getWindowManager().removeView(pay);
        controller.pause().resume();
        assertTrue(windows().contains(pay));

        page(pay).close_sdk_rechargewindow();
        idle();
        assertFalse(windows().contains(pay));
        controller.pause().resume();
        assertFalse(windows().contains(pay));
    }

    private WebView payWebView() throws Exception {
        return ((RechargeView) field(proxy(), "rechargeView")).getWebView();
    }

    /**
     * Builds an event at the current uptime with coordinates relative to the view, dispatches it
     * and recycles it. It then idles so that work posted by the touch runs.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
