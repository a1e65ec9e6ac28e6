package com.tornemex.usrcck.units;

/**
 * What the game implements and hands to BstSDKManager.init; every call arrives on the UI thread.
 */
public interface GCallback {

    void sdk_init_success();

    void sdk_init_fail();

    /**
     * The uid arrives as text; the demo only shows it.
     */
    void sdk_login_success(String uid);

    void sdk_login_fail(int code, String msg);

    void sdk_logout();

    void sdk_recharge_success(String json);

    void sdk_recharge_fail(int code, String msg);

    void exit_app();

    void relogin();
}
