/*
 * Covers the rules and failure paths under the game flows. These include parsing the channel name
 * and orientation, init guards (no callback, no app setup, wrong thread, refused or unreachable
 * server), the order of argument checks for recharge and role upload, escaping of the uid in
 * scripts, hiding the ball by dragging it onto the X, and attribution events. Tests use
 * SdkTestBase helpers and reflection on the proxy's fields. They read reports, toasts, evaluated
 * scripts and attribution lines. Static config and system properties are set inside the test, and
 * the properties are cleared in finally blocks.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.GCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the game flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends SdkTestBase {

    @Test
    public void channelNameSplitsIntoTypeIdAllianceAndOnlyOneMeansLandscape() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The name splits on underscores: "bst_7_1234_99" gives promote type 7, promote id 1234
        // and alliance 99.
        BstConfig.writeBstFile(app, "bst_7_1234_99");
        new BstConfig(app);
        assertEquals("bst_7_1234_99", BstConfig.BST_NAME);
        assertEquals("7", BstConfig.PROMOTE_TYPE);
        assertEquals("1234", BstConfig.PROMOTE_ID);
        assertEquals("99", BstConfig.Alliance);
        assertEquals(Orientation.Portrait, BstConfig.getIsLandscape(app));
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // The per-name "_Landscape" meta-data key gives landscape only when its value is 1. Here 2
        // still gives portrait.
        meta.putInt("bst_7_1234_99_Landscape", 2);
        assertEquals(Orientation.Portrait, BstConfig.getIsLandscape(app));
        meta.putInt("bst_7_1234_99_Landscape", 1);
        assertEquals(Orientation.Landscape, BstConfig.getIsLandscape(app));

        // A name with no third or fourth part gives empty strings for the promotion id and
        // alliance.
        BstConfig.BST_NAME = "bst_7";
        assertEquals("", BstConfig.getPromotionId(app));
        assertEquals("", BstConfig.getAlliance());
    }

    @Test
    public void initWithoutCallbackDoesNothing() throws Exception {
        startGameAndInit();
        // Clears Robolectric's captured log, so the check that follows sees only what these calls
        // produce.
        reportsCleared();
        // Calling init again with a null callback leaves login with no window and no reports.
        BstSDKManager.getInstance().init(activity, null);
        BstSDKManager.getInstance().SdkShowLogin();
        idle();
        assertNull(field(proxy(), "loginView"));
        assertTrue(reports().isEmpty());
    }

    @Test
    public void initWithoutBstAppFails() throws Exception {
        // With the manager singleton cleared before the game starts, init fails with the
        // integration-guide toast.
        setStatic(BstSDKManager.class, "instance", null);
        startGame();
        awaitReport("sdk_init_fail");
        assertEquals("请按文档集成，继承BstApp或者实现BstApp的相关方法", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initOffTheMainThreadFails() throws Exception {
        startGameAndInit();
        GCallback callback = (GCallback) field(activity, "callback");
        // init is called from a worker thread. join waits for it, and the failure then shows the
        // main-thread toast.
        Thread worker = new Thread(() -> BstSDKManager.getInstance().init(activity, callback));
        worker.start();
        worker.join();
        awaitReport("sdk_init_fail");
        assertEquals("请在UI主线程中调用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedInitFails() {
        // An empty app id makes the server refuse init.
        BstConfig.APP_ID = "";
        startGame();
        awaitReport("sdk_init_fail");
    }

    @Test
    public void unreachableServerFailsInitAndLoginThenSaysNotInitialised() {
        // Nothing listens on port 1, so init fails. A later login then fails with code 1 and the
        // not-initialised message.
        BstConfig.DOMAIN = "http://127.0.0.1:1";
        startGame();
        awaitReport("sdk_init_fail");
        BstSDKManager.getInstance().SdkShowLogin();
        awaitReport("sdk_login_fail 1 未初始化");
    }

    @Test
    public void logoutBeforeAnyLoginStillLogsOut() {
        startGameAndInit();
        BstSDKManager.getInstance().SdkLogout();
        awaitReport("sdk_logout");
    }

    @Test
    public void rechargeChecksEachArgumentThenLogin() {
        startGameAndInit();
        BstSDKManager sdk = BstSDKManager.getInstance();
        // Each call fails on its first missing argument, in the order role, order, timestamp,
        // sign, then login. A null role upload reports through the recharge failure as well.
        // subList(1, 7) skips the init report that comes first.
        sdk.SdkShowRecharge(null, order(), "1", "s");
        sdk.SdkShowRecharge(role(), null, "1", "s");
        sdk.SdkShowRecharge(role(), order(), "", "s");
        sdk.SdkShowRecharge(role(), order(), "1", null);
        sdk.SdkShowRecharge(role(), order(), "1", "s");
        sdk.SdkUploadGameRoleInfo(null);
        idle();
        assertEquals(java.util.Arrays.asList(
                "sdk_recharge_fail -1 roleData 不能为空",
                "sdk_recharge_fail -1 orderInfo 不能为空",
                "sdk_recharge_fail -1 timestamp 不能为空",
                "sdk_recharge_fail -1 sign 不能为空",
                "sdk_recharge_fail -1 请先登录",
                "sdk_recharge_fail -1 roleData 不能为空"), reports().subList(1, 7));
        // With no user logged in, uploading a role does not log a create-role event.
        sdk.SdkUploadGameRoleInfo(role());
        idle();
        assertFalse(attribution().toString().contains("onGameCreateRole"));
    }

    @Test
    public void uidIsEscapedInTheScriptsSentToThePage() throws Exception {
        startGameAndInit();
        BstSDKManager.getInstance().SdkShowLogin();
        idle();
        // The uid holds a single quote, a backslash, a double quote and a newline. Each one is
        // escaped with a backslash in the script's quoted uid argument.
        page(loginWebView()).sdk_login_success("{\"uid\":\"a'b\\\\c\\\"d\\ne\"}");
        awaitReport("sdk_login_success a'b\\c\"d\ne");
        BstSDKManager.getInstance().SdkUploadGameRoleInfo(role());
        idle();
        String script = shadowOf(loginWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("JsUploadGameRoleInfo('a\\'b\\\\c\\\"d\\ne','10086'"));
    }

    @Test
    public void draggingTheBallOntoTheXHidesItWithEngineOneOnly() throws Exception {
        // The engine id property is set only while the game starts and is cleared even if the
        // start throws.
        System.setProperty("standin.engineid", "1");
        try {
            startGameAndLogin("u1");
        } finally {
            System.clearProperty("standin.engineid");
        }
        BstSDKManager.getInstance().showFloat(true);
        idle();
        View ball = ball();
        // A 60 px drag down leaves the ball shown, hides the hide bar again on release, and does
        // not open the user centre.
        dragBy(ball, 0, 60);
        assertTrue(ball.isShown());
        assertEquals(View.GONE, ((View) field(proxy(), "hideBar")).getVisibility());
        assertFalse(String.valueOf(shadowOf(loginWebView()).getLastEvaluatedJavascript()).startsWith("JsShowUsercenter"));

        int[] ballAt = new int[2];
        int[] xAt = new int[2];
        ball.getLocationOnScreen(ballAt);
        ((TextView) field(proxy(), "hideButton")).getLocationOnScreen(xAt);
        // Drags by the screen offset from the ball to the X, so the release lands on the X. With
        // engine 1 this removes the ball.
        dragBy(ball, xAt[0] - ballAt[0], xAt[1] - ballAt[1]);
        assertNull(ball.getParent());

        // A second start without the engine id property, where the same drag onto the X leaves the
        // ball shown.
        resetSdk();
        reportsCleared();
        BstSDKManager.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        startGameAndLogin("u2");
        BstSDKManager.getInstance().showFloat(true);
        idle();
        ball = ball();
        ball.getLocationOnScreen(ballAt);
        ((TextView) field(proxy(), "hideButton")).getLocationOnScreen(xAt);
        dragBy(ball, xAt[0] - ballAt[0], xAt[1] - ballAt[1]);
        assertTrue(ball.isShown());
    }

    @Test
    public void attributionReportsRegisterPurchaseAndLevel() throws Exception {
        startGameAndLogin("u1");
        assertTrue(attribution().contains("TurboAgent.onRegister"));
        assertTrue(attribution().contains("GameReportHelper.onEventRegister standin true"));

        page(loginWebView()).sdk_recharge_success("{\"goodsID\":\"g1\",\"goodsName\":\"gems\",\"count\":2,\"amount\":6}");
        awaitReport("sdk_recharge_success");
        // An amount of 6 is logged as 6.0 in the pay event. The purchase event logs name, id,
        // count and amount.
        assertTrue(attribution().contains("TurboAgent.onPay 6.0"));
        assertTrue(attribution().contains("GameReportHelper.onEventPurchase gems g1 2 6 true"));

        com.tornemex.usrcck.model.GameRoleData role = role();
        // Giving the role this event name, followed by a status-1 reply, logs the level-up event
        // with level 12.
        role.setEventName("升级");
        BstSDKManager.getInstance().SdkUploadGameRoleInfo(role);
        idle();
        page(loginWebView()).upload_gameroleinfo("{\"status\":1}");
        idle();
        assertTrue(attribution().contains("TurboAgent.onGameUpgradeRole 12"));
    }

    @Test
    public void attributionIsNotSetUpWithoutItsIds() throws Exception {
        // Empty attribution ids skip attribution init and register events.
        System.setProperty("standin.kuaishou_app_id", "");
        System.setProperty("standin.douyin_app_id", "");
        try {
            startGameAndLogin("u1");
        } finally {
            System.clearProperty("standin.kuaishou_app_id");
            System.clearProperty("standin.douyin_app_id");
        }
        String reported = attribution().toString();
        assertFalse(reported, reported.contains("TurboAgent.init") || reported.contains("AppLog.init"));
        assertFalse(reported, reported.contains("onRegister") || reported.contains("onEventRegister"));
    }

    /**
     * Presses at (20, 20) in the view, then moves and releases at that point plus (dx, dy). Each
     * step is idled through touch.
     */
    private static void dragBy(View view, int dx, int dy) {
        GameFlowTest.touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        GameFlowTest.touch(view, MotionEvent.ACTION_MOVE, 20 + dx, 20 + dy);
        GameFlowTest.touch(view, MotionEvent.ACTION_UP, 20 + dx, 20 + dy);
    }

    private static void reportsCleared() {
        org.robolectric.shadows.ShadowLog.clear();
    }
}
