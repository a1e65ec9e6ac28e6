/*
 * Builds a one-column screen with a status line and four buttons that call the SDK singleton:
 * login, a sample recharge, a role upload and a float-ball toggle. init runs last in onCreate,
 * after setContentView, and receives a GCallback whose every method writes its event to the log
 * and the status line. exit_app also finishes the activity, and relogin asks the SDK to change
 * account. Each lifecycle method, onNewIntent and onActivityResult passes on to the SDK after the
 * framework's own call, while the back key goes only to the SDK.
 */
package com.bm.h5fsrwl.hwy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornemex.usrcck.BstSDKManager;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.units.GCallback;

/**
 * A game using the SDK as the README tells: init with a callback, four buttons, and the lifecycle,
 * back key and activity results handed on.
 */
public class MainActivity extends Activity {
    private static final String TAG = "Demo";
    private TextView status;
    /**
     * Each tap of the float button flips this flag and passes it to showFloat, so taps alternate
     * between showing and hiding. It starts false, so the first tap passes true.
     */
    private boolean floatShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // status is built before init at the end of onCreate, because every callback writes to it
        // through report.
        status = new TextView(this);
        layout.addView(status);
        addButton(layout, R.string.login_btn, () -> BstSDKManager.getInstance().SdkShowLogin());
        addButton(layout, R.string.recharge_btn, () -> {
            OrderInfo order = new OrderInfo();
            // The clock in milliseconds makes the order id different on each tap.
            order.setCpOrderID("cp" + System.currentTimeMillis());
            order.setGoodsID("gem60");
            order.setGoodsName("60 gems");
            order.setGoodsDesc("a pouch of 60 gems");
            order.setCount(1);
            order.setAmount(6);
            order.setExtrasParams("demo");
            // The third argument is the time in whole seconds, taken by integer division, so
            // 1234567 ms becomes "1234".
            BstSDKManager.getInstance().SdkShowRecharge(sampleRole(), order,
                    String.valueOf(System.currentTimeMillis() / 1000), "demo-sign");
        });
        addButton(layout, R.string.upload_btn,
                () -> BstSDKManager.getInstance().SdkUploadGameRoleInfo(sampleRole()));
        addButton(layout, R.string.floatBox_Btn, () -> {
            floatShown = !floatShown;
            BstSDKManager.getInstance().showFloat(floatShown);
        });
        setContentView(layout);
        // init is called after the view tree exists, so callbacks that arrive at once already find
        // status set.
        BstSDKManager.getInstance().init(this, callback);
    }

    private void addButton(LinearLayout layout, int text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // The click ignores the view it gets and only runs the given action.
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    /**
     * The recharge and upload buttons share this same fixed role. Every value is a string, the
     * levels included, and the event name is Chinese for "create role".
     */
    public static GameRoleData sampleRole() {
        GameRoleData role = new GameRoleData();
        role.setServerId("1");
        role.setServerName("S1");
        role.setRoleId("r100");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setVipLevel("1");
        role.setRoleBalance("0");
        role.setEventName("创建角色");
        return role;
    }

    private void report(String what) {
        Log.i(TAG, what);
        status.setText(what);
    }

    /**
     * The field initialiser runs before onCreate, so the object already exists when init receives
     * it.
     */
    private final GCallback callback = new GCallback() {
        public void sdk_init_success() { report("sdk_init_success"); }
        public void sdk_init_fail() { report("sdk_init_fail"); }
        public void sdk_login_success(String uid) { report("sdk_login_success " + uid); }
        public void sdk_login_fail(int code, String msg) { report("sdk_login_fail " + code + " " + msg); }
        public void sdk_logout() { report("sdk_logout"); }
        public void sdk_recharge_success(String json) { report("sdk_recharge_success " + json); }
        public void sdk_recharge_fail(int code, String msg) { report("sdk_recharge_fail " + code + " " + msg); }
        // finish closes only this activity, after the event is logged.
        public void exit_app() { report("exit_app"); finish(); }
        public void relogin() { report("relogin"); BstSDKManager.getInstance().SdkChangeAccount(); }
    };

    @Override
    protected void onStart() { super.onStart(); BstSDKManager.getInstance().onStart(); }

    @Override
    protected void onRestart() { super.onRestart(); BstSDKManager.getInstance().onRestart(); }

    @Override
    protected void onResume() { super.onResume(); BstSDKManager.getInstance().onResume(); }

    @Override
    protected void onPause() { super.onPause(); BstSDKManager.getInstance().onPause(); }

    @Override
    protected void onStop() { super.onStop(); BstSDKManager.getInstance().onStop(); }

    @Override
    protected void onDestroy() { super.onDestroy(); BstSDKManager.getInstance().onDestroy(); }

    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); BstSDKManager.getInstance().onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the framework's default back handling does not run here and the
        // key is left to the SDK.
        BstSDKManager.getInstance().onBackPressed();
    }
}
