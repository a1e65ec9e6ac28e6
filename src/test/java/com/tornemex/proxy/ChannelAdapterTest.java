/*
 * Checks a channel adapter that stands in as the SDK manager's proxy manager. Login, role upload
 * and order creation post to the fx server through it. Before each test, the manager singleton is
 * cleared, a TestChannel is put into its mProxyManager field, and the app's attach and create
 * steps are run, in that order. Tests either let the posts reach the server or queue canned
 * replies. They then read what was posted, the reports the game got, toasts and dialogs.
 */
package com.tornemex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tornemex.usrcck.BstSDKManager;
import com.tornemex.usrcck.SdkTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** A channel adapter on ThirdProxyManager, checked with the fx server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest extends SdkTestBase {
    private TestChannel channel;

    /** The channel config names the adapter: the manager is built with it, then the app starts it. */
    @Before
    public void useTheChannel() throws Exception {
        // Nulling the static instance makes the next getInstance build a new manager, so nothing
        // from an earlier test carries over.
        Field instance = BstSDKManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        channel = new TestChannel();
        // The channel has to be in place before attachBaseContext and onAppCreate run, so that
        // those calls and every later proxy call reach TestChannel.
        Field manager = BstSDKManager.class.getDeclaredField("mProxyManager");
        manager.setAccessible(true);
        manager.set(BstSDKManager.getInstance(), channel);
        BstSDKManager.getInstance().attachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        BstSDKManager.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * Queues fx server replies. Each post takes the first one, so the order here is the order of
     * the posts.
     */
    private void replies(String... replies) {
        channel.replies = new ArrayList<>(Arrays.asList(replies));
    }

    @Test
    public void channelLoginRoleAndOrderGoThroughTheFxServer() throws Exception {
        startGameAndInit();
        // The channel agreed to the protocol during init, and that agreement is kept in the
        // "bstsdk" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("bstsdk", Context.MODE_PRIVATE)
                .getBoolean("isProtocol", false));
        BstSDKManager.getInstance().SdkShowLogin();
        awaitReport("sdk_login_success fx2001_ch-7");
        // Post 0 is the login. The channel's ext value ("token-ch-7") is sent as subextra.
        JSONObject login = channel.posted.get(0);
        assertEquals("3001", login.getString("fx_merchant_id"));
        assertEquals("token-ch-7", login.getString("subextra"));

        BstSDKManager.getInstance().SdkUploadGameRoleInfo(role());
        // Idles with no time limit until roleError.code becomes 1.
        while (channel.roleError.code != 1) {
            idle();
        }
        // Post 1 is the role upload. It carries the fx uid that login returned.
        assertEquals("fx2001_ch-7", channel.posted.get(1).getString("fid"));

        BstSDKManager.getInstance().SdkShowRecharge(role(), order(), "1", "game-sign");
        while (channel.paid == null) {
            idle();
        }
        // The real fx server's order reply gives an id starting with "FX" and a 32-character sign.
        assertTrue(channel.paid.getFx_order_id().startsWith("FX"));
        assertEquals(32, channel.paid.getSign().length());
        assertEquals("cp1", channel.posted.get(2).getJSONObject("orderinfo").getString("cp_order_id"));

        // The next channelLogin reports uid ch-8, so the change of account should come back as
        // fx2001_ch-8.
        channel.channelUid = "ch-8";
        BstSDKManager.getInstance().SdkChangeAccount();
        awaitReport("sdk_login_success fx2001_ch-8");
    }

    @Test
    public void agreedProtocolIsNotAskedAgain() {
        startGameAndInit();
        // The protocol is asked once at the first start. The second start finds it already agreed
        // and leaves the count at 1.
        assertEquals(1, channel.protocolShown);
        startGame();
        idle();
        assertEquals(1, channel.protocolShown);
    }

    @Test
    public void loginStatusesZeroOnlyToastsOtherAndBadJsonFail() {
        startGameAndInit();
        // A null channel uid must be stopped before any post: a toast is shown and no login report
        // is made. The wait for the toast is capped at 10 s.
        channel.channelUid = null;
        BstSDKManager.getInstance().SdkShowLogin();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("subuid 不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(reports().toString().contains("sdk_login"));

        // A JSON reply with status 2 fails with that status and msg. A body that is not JSON fails
        // with code 0 and a null message.
        replies("{\"status\":2,\"msg\":\"banned\"}", "not json");
        BstSDKManager.getInstance().SdkShowLogin();
        awaitReport("sdk_login_fail 2 banned");
        BstSDKManager.getInstance().SdkShowLogin();
        awaitReport("sdk_login_fail 0 null");
    }

    @Test
    public void refusedChangeOfAccountIsAFailure() {
        startGameAndInit();
        BstSDKManager.getInstance().SdkShowLogin();
        awaitReport("sdk_login_success fx2001_ch-7");
        // A status-0 reply fails the change with its msg, and a null reply body fails it with code
        // 0 and null.
        replies("{\"status\":0,\"msg\":\"account locked\"}", null);
        BstSDKManager.getInstance().SdkChangeAccount();
        awaitReport("sdk_login_fail 0 account locked");
        BstSDKManager.getInstance().SdkChangeAccount();
        awaitReport("sdk_login_fail 0 null");
    }

    @Test
    public void refusedOrderFailsAndRetrySendsTheSameParameters() throws Exception {
        startGameAndInit();
        BstSDKManager.getInstance().SdkShowLogin();
        awaitReport("sdk_login_success");
        // The first order reply (status 3) fails and brings up the retry dialog. Its positive
        // button posts again and takes the second reply, whose fx_order_id F1 reaches pay.
        replies("{\"status\":3,\"msg\":\"channel down\"}", "{\"status\":1,\"sign\":\"s\",\"timestamp\":\"t\",\"fx_order_id\":\"F1\"}");
        BstSDKManager.getInstance().SdkShowRecharge(role(), order(), "1", "game-sign");
        awaitReport("sdk_recharge_fail 3 channel down");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值失败", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("F1", channel.paid.getFx_order_id());
        // Post 0 is the login, so posts 1 and 2 are the refused order and its retry. They must
        // serialize the same.
        JSONObject first = channel.posted.get(1);
        JSONObject retry = channel.posted.get(2);
        assertEquals(first.toString(), retry.toString());
        assertEquals("fx2001_ch-7", retry.getString("fid"));
    }
}
