/*
 * Acts as a channel adapter whose channel SDK is simulated inline. Each action completes at once
 * by calling the matching on... callback of ThirdProxyManager. The constructor swaps in an HTTP
 * helper that records every posted body. It either forwards the body to the real post or answers
 * from the replies queue. Public fields let tests read what happened and steer the next login.
 */
package com.tornemex.proxy;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel adapter as a channel's integrator writes it: the channel's own SDK is played by the
 * test, which reports logins through onLogin / onChangeAccount as that SDK would.
 */
public class TestChannel extends ThirdProxyManager {
    /**
     * Uid that the next login or change of account reports. Tests change it between calls.
     */
    public String channelUid = "ch-7";
    public int protocolShown;
    public ProxyPay paid;
    /**
     * Error object passed to every onUpdateRole call, so a test can read its code after the
     * upload.
     */
    public final ProxyError roleError = new ProxyError();
    /** Non-null: the fx server's replies come from here instead of the network. */
    public List<String> replies;
    public final List<JSONObject> posted = new ArrayList<>();

    public TestChannel() {
        // Each body is recorded before it is sent, so tests can index posted in call order. Every
        // post takes one queued reply, and an empty list throws on the next post.
        mProxyHttpHelp = new ProxyHttpHelp() {
            @Override
            public void post(String url, JSONObject body, HttpCallback callback) {
                posted.add(body);
                if (replies == null) {
                    super.post(url, body, callback);
                } else {
                    callback.onResult(replies.remove(0));
                }
            }
        };
    }

    private ProxyLoginInfo channelLogin() {
        ProxyLoginInfo info = new ProxyLoginInfo();
        info.setUid(channelUid);
        // The ext token is built from the uid, so "ch-7" gives "token-ch-7".
        info.setExt("token-" + channelUid);
        return info;
    }

    /**
     * Counts each time the protocol is shown and agrees to it at once.
     */
    @Override public boolean protocol() { protocolShown++; onProtocol(true); return true; }
    @Override public void initSDK(Context ctx) { onInit(true, new ProxyError()); }
    @Override public void login() { onLogin(true, channelLogin(), new ProxyError()); }
    @Override public void switchAccount() { onChangeAccount(true, channelLogin(), new ProxyError()); }
    /**
     * The super call runs the base role upload before onUpdateRole reports success with the shared
     * roleError.
     */
    @Override public void updateRole(ProxyRole role) { super.updateRole(role); onUpdateRole(true, role, roleError); }
    /**
     * Only records the order, with no pay callback, so tests wait until paid is non-null.
     */
    @Override public void pay(ProxyRole role, ProxyPay pay) { paid = pay; }
    @Override public void logout() { onLogout(true, new ProxyError()); }
    /**
     * Returns false from exit.
     */
    @Override public boolean exit() { return false; }
    @Override public void showFloat(boolean isShow) { }
    @Override public void onActivityStart() { }
    @Override public void onActivityResume() { }
    @Override public void onActivityPause() { }
    @Override public void onActivityRestart() { }
    @Override public void onActivityStop() { }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
