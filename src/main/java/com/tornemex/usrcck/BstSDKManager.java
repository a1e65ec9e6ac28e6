/*
 * BstSDKManager is one shared object between the game and a channel ProxyManager that is loaded by
 * reflection. The host Application hooks (attachBaseContext, onAppCreate) must run first. They
 * register the result callback and set doApplicationCreate. init() then checks that flag and a
 * stored agreement flag, and either shows the agreement or starts SDK initialisation. The
 * game-facing calls (login, logout, pay, role upload) check their inputs, copy the game data into
 * proxy models and run the manager call on the current activity's UI thread. Results come back
 * through mProxyCallback, which turns them into GCallback calls. The activity lifecycle methods go
 * straight to the manager.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.tornemex.proxy.ProxyCallback;
import com.tornemex.proxy.ProxyConfig;
import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.GCallback;
import com.tornemex.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class BstSDKManager {

    private static BstSDKManager instance;
    public BstSDKManager() {
    }
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BstSDKManager getInstance() {
        if (instance == null) {
            instance = new BstSDKManager();
        }

        return instance;
    }


    private final  String TAG = "BstSDKManager";
    /**
     * Built once by getManager and reused after that, so every forwarded call reaches the same
     * implementation.
     */
    private ProxyManager mProxyManager;
    /**
     * Set only by onAppCreate on the main thread; while it is false, init reports sdk_init_fail
     * instead of going on.
     */
    private boolean doApplicationCreate;
    /**
     * attachBaseContext, onAppCreate and init each overwrite this, so getManager and showProtocol
     * use whichever context was stored last.
     */
    private Context mContext;
    /**
     * Set by init. The game entry points return early while it is null, and mProxyCallback hands
     * every result to it.
     */
    private GCallback gCallback;

    public Activity getActivity(){
        return getManager().getActivity();
    }

    /**
     * Reads the channel JSON asset named after the SDK name, takes the class name under
     * ProxyConfig.THIRD_MANAGER and creates that class by reflection. Any Throwable (missing
     * asset, bad JSON, unknown class, failed cast) falls back to BstProxyManager. Once
     * mProxyManager is set it is never rebuilt, so the first call fixes the implementation for the
     * process.
     */
    private ProxyManager getManager(){
        try {
            if (mProxyManager == null){
                String config =  AssetsUtils.readAssetsString(mContext,Contants.getSDKName()+"_channel.json");
                JSONObject jsonObject  = new JSONObject(config);
                String managerName = jsonObject.optString(ProxyConfig.THIRD_MANAGER);
                // The class needs a public no-argument constructor. A class that is not a
                // ProxyManager fails the cast with ClassCastException, which the catch below
                // handles.
                ProxyManager proxyManager =  (ProxyManager)Class.forName(managerName).newInstance();
                if (proxyManager != null) {
                    mProxyManager = proxyManager;
                }else{
                    mProxyManager = new BstProxyManager();
                }
            }
        }catch (Throwable e) {
            BstLog.e(TAG, "No third-party plugins found", e);
            mProxyManager = new BstProxyManager();
        }
        return mProxyManager;
    }


    /**
     * Stores the callback and forwards the activity's creation, then decides how to go on. A call
     * off the main thread, or one made before onAppCreate, reports sdk_init_fail; otherwise the
     * agreement step follows. A null callback returns right after logging, before the manager is
     * touched.
     */
    public void init(final Activity mainActivity, final GCallback gCallback) {
        BstLog.i("sdk version:" + BstConfig.VERSION);

        this.gCallback = gCallback;
        if (gCallback == null){
            BstLog.e(TAG,"init -- gCallback 不能为空");
            return;
        }

        // From here on, SharedPreferences and asset reads use the activity instead of the
        // Application context.
        mContext = mainActivity;
        getManager().onActivityCreate(mainActivity);


        // isMainProcess compares loopers, so this branch tests for the main thread, not for the
        // process.
        if (isMainProcess()){
            if (!doApplicationCreate){
                BstLog.Toast(mainActivity,"请按文档集成，继承BstApp或者实现BstApp的相关方法");
                gCallback.sdk_init_fail();
            }else {
                showProtocol();
            }
        }else{
            // The failure is posted to the UI thread so that the game's callback still runs there.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BstLog.Toast(mainActivity,"请在UI主线程中调用");
                    gCallback.sdk_init_fail();
                }
            });
        }
    }

    /**
     * Once the "isProtocol" flag in the "bstsdk" preferences is true, the agreement is skipped.
     * Otherwise the manager shows it, and the answer comes back through mProxyCallback.onProtocol,
     * which calls doInit or exits.
     */
    private void showProtocol(){
        BstLog.i(TAG,"showProtocol");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("bstsdk",Context.MODE_PRIVATE);
        boolean isProtocol = sharedPreferences.getBoolean("isProtocol",false);
        if (!isProtocol){
            getManager().protocol();
        }else{
            doInit();
        }

    }



    /**
     * Reached either straight from showProtocol or after the user agrees; the outcome arrives
     * later through onInit.
     */
    private void doInit() {
        BstLog.i(TAG,"doInit");
        if (gCallback == null){
            BstLog.e(TAG,"doInit -- gCallback 不能为空");
            return;
        }
        getManager().initSDK(mContext);
    }


    /**
     * Like the login and logout calls below, this does nothing until init has stored a callback,
     * and then runs the manager call on the current activity's UI thread.
     */
    public void SdkChangeAccount() {
        if (gCallback == null){
            BstLog.e(TAG,"SdkChangeAccount -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().doChangeAccount();
            }
        });

    }

    public void SdkShowLogin() {
        if (gCallback == null){
            BstLog.e(TAG,"SdkShowLogin -- gCallback 不能为空");
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().login();

            }
        });

    }

    public void SdkLogout() {
        if (gCallback == null){
            BstLog.e(TAG,"SdkLogout -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().logout();

            }
        });

    }

    /**
     * Checks the arguments in this order: role, order, timestamp, sign. The first one missing is
     * reported through sdk_recharge_fail with code -1, and no order is sent. For example, a valid
     * role and order with an empty sign gives sdk_recharge_fail(-1, ...) and nothing reaches
     * createOrder.
     */
    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo,
                                String timestamp, String sign) {
        if (gCallback == null){
            BstLog.e(TAG,"SdkShowRecharge -- gCallback 不能为空");
            return;
        }
        if (roleData == null){
            BstLog.e(TAG,"SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1,"roleData 不能为空");
            return;
        }
        if (orderInfo == null){
            BstLog.e(TAG,"SdkShowRecharge -- orderInfo 不能为空");
            gCallback.sdk_recharge_fail(-1,"orderInfo 不能为空");
            return;
        }
        if (TextUtils.isEmpty(timestamp)){
            BstLog.e(TAG,"SdkShowRecharge -- timestamp 不能为空");
            gCallback.sdk_recharge_fail(-1,"timestamp 不能为空");
            return;
        }
        if (TextUtils.isEmpty(sign)){
            BstLog.e(TAG,"SdkShowRecharge -- sign 不能为空");
            gCallback.sdk_recharge_fail(-1,"sign 不能为空");
            return;
        }

        // Copies the game role into the proxy model field by field. SdkUploadGameRoleInfo repeats
        // the same mapping, so a new role field has to be added in both places.
        final ProxyRole role = new ProxyRole();
        role.setServerid(roleData.getServerId());
        role.setServername(roleData.getServerName());
        role.setRoleid(roleData.getRoleId());
        role.setRolename(roleData.getRoleName());
        role.setRolebalance(roleData.getRoleBalance());
        role.setViplevel(roleData.getVipLevel());
        role.setRolelevel(roleData.getRoleLevel());
        role.setPartyid(roleData.getPartyId());
        role.setPartyname(roleData.getPartyName());
        role.setRolegender(roleData.getRoleGender());
        role.setRolepower(roleData.getRolePower());
        role.setPartyroleid(roleData.getPartyRoleId());
        role.setPartyrolename(roleData.getPartyRoleName());
        role.setProfessionid(roleData.getProfessionId());
        role.setProfession(roleData.getProfession());
        role.setFriendlist(roleData.getFriendList());
        role.setEventname(roleData.getEventName());


        // The sign and timestamp pass through unchanged; whether the order succeeds is reported
        // back through onPay.
        final ProxyPay proxyPay = new ProxyPay();

        String id = orderInfo.getCpOrderID();
        BstLog.e(TAG,"getCpOrderID -- id:"+id);
        proxyPay.setCp_order_id(id);
        proxyPay.setSign(sign);
        proxyPay.setTimestamp(timestamp);
        proxyPay.setGoods_id(orderInfo.getGoodsID());
        proxyPay.setGoods_name(orderInfo.getGoodsName());
        proxyPay.setGoods_desc(orderInfo.getGoodsDesc());
        proxyPay.setGamecount(orderInfo.getCount());
        proxyPay.setOrder_amount(orderInfo.getAmount());
        proxyPay.setExtrasParams(orderInfo.getExtrasParams());


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().createOrder(proxyPay,role);
            }
        });
    }

    /**
     * Copies the role and hands it to updateRole on the UI thread. The manager's onUpdateRole
     * reply reaches the game through nothing, so this call has no result callback.
     */
    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        if (gCallback == null){
            BstLog.e(TAG,"SdkUploadGameRoleInfo -- gCallback 不能为空");
            return;
        }
        if (roleData == null){
            BstLog.e(TAG,"SdkUploadGameRoleInfo -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1,"roleData 不能为空");
            return;
        }
        final ProxyRole role = new ProxyRole();
        role.setServerid(roleData.getServerId());
        role.setServername(roleData.getServerName());
        role.setRoleid(roleData.getRoleId());
        role.setRolename(roleData.getRoleName());
        role.setRolebalance(roleData.getRoleBalance());
        role.setViplevel(roleData.getVipLevel());
        role.setRolelevel(roleData.getRoleLevel());
        role.setPartyid(roleData.getPartyId());
        role.setPartyname(roleData.getPartyName());
        role.setRolegender(roleData.getRoleGender());
        role.setRolepower(roleData.getRolePower());
        role.setPartyroleid(roleData.getPartyRoleId());
        role.setPartyrolename(roleData.getPartyRoleName());
        role.setProfessionid(roleData.getProfessionId());
        role.setProfession(roleData.getProfession());
        role.setFriendlist(roleData.getFriendList());
        role.setEventname(roleData.getEventName());


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().updateRole(role);
            }
        });



    }


    /**
     * Unlike the other game calls, this skips the callback check. Any exception thrown while
     * scheduling is caught, so the call never throws to the game.
     */
    public void showFloat(final  boolean show){
        try {
            if (getManager()!=null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getManager().showFloat(show);
                    }
                });

            }
        }catch (Exception e){

        }

    }



    /**
     * Has no callback check; the manager's screenshot runs on the UI thread.
     */
    public void screenshot(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().screenshot();
            }
        });
    }


    /**
     * When the manager's exit() returns true, it handles exiting itself. Otherwise a confirm
     * dialog appears: "yes" reports onExit(true) and then ends the process with System.exit(0),
     * while "no" reports onExit(false).
     */
    public void onBackPressed(){
        if (gCallback == null){
            BstLog.e(TAG,"onBackPressed -- gCallback 不能为空");
            return;
        }
        if(!getManager().exit()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getManager().getActivity())
                            .setTitle("确认")
                            .setMessage("确定退出游戏吗？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    mProxyCallback.onExit(true);
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    mProxyCallback.onExit(false);
                                }
                            }).show();
                }
            });
        }
    }




    /**
     * True only on the main thread, because it compares the main looper with the caller's looper.
     */
    public boolean isMainProcess(){
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * Meant for Application.onCreate on the main thread. It marks the application step as done and
     * registers mProxyCallback with the manager before forwarding onAppCreate. It then watches
     * activity creation: the first activity created launches BstSplashActivity when a splash
     * drawable id is found. The firstActivity flag skips every later activity, including the
     * splash itself.
     */
    public void onAppCreate(Application application){
        if (isMainProcess()){
            doApplicationCreate = true;
            mContext = application;
            getManager().setCallback(mProxyCallback);
            getManager().onAppCreate(application);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    if(firstActivity){
                        firstActivity=false;
                        try {
                            // An id of zero or less means there is no splash image, so nothing is
                            // started; errors in the lookup are dropped the same way.
                            int id  =  ResUtil.getSplashDrawId(activity);
                            if (id>0){
                                activity.startActivity(new Intent(activity,BstSplashActivity.class));
                            }
                        }catch (Exception e){

                        }

                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * Like the other Application hooks below, this is forwarded only when called on the main
     * thread.
     */
    public void onTerminate(Application application){
        if (isMainProcess()) {
            getManager().onTerminate(application);
        }
    };


    /**
     * Application.attachBaseContext runs before onCreate. When hooked, this therefore stores the
     * first context that getManager uses to read the channel asset.
     */
    public void attachBaseContext(Application application,Context base){
        if (isMainProcess()){
            mContext = base;
            getManager().attachBaseContext(application,base);
        }

    };
    public void onConfigurationChanged(Application application,Configuration newConfig){
        if (isMainProcess()) {
            getManager().onConfigurationChanged(application, newConfig);
        }
    };

    public void onLowMemory(Application application){
        if (isMainProcess()) {
            getManager().onLowMemory(application);
        }
    };

    public void onTrimMemory(Application application,int level){
        if (isMainProcess()) {
            getManager().onTrimMemory(application, level);
        }
    };

    /**
     * The activity lifecycle forwards below have no thread or callback check and go straight to
     * the manager.
     */
    public void onRestart(){
        getManager().onActivityRestart();
    }

    public void onStart(){
        getManager().onActivityStart();
    }

    public void onPause(){
        getManager().onActivityPause();
    }

    public void onResume(){
        getManager().onActivityResume();
    }

    public void onStop(){
        getManager().onActivityStop();
    }

    public void onDestroy(){
        getManager().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        getManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        getManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public void onNewIntent(Intent intent){
        getManager().onNewIntent(intent);
    }

    public void onActivityConfigurationChanged(Configuration newConfig){
        getManager().onActivityConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus){
        getManager().onWindowFocusChanged(hasFocus);
    }


    /**
     * Receives every result from the manager. Apart from onProtocol, onUpdateRole and
     * doChangeAccount, each handler posts to the current activity's UI thread before calling the
     * game. The failure paths read error.code and error.msg, so the manager must pass a non-null
     * error whenever success is false.
     */
    private ProxyCallback mProxyCallback = new ProxyCallback() {

        @Override
        public void onProtocol(boolean isAgree) {
            // Declining the agreement ends the process at once.
            if (isAgree){
                doInit();
            }else{
                System.exit(0);
            }
        }

        @Override
        public void onInit(final boolean success, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.sdk_init_success();
                    } else {
                        gCallback.sdk_init_fail();
                    }
                }
            });
        }

        // Exceptions thrown by the game's login-success handler are caught and printed, so they do
        // not escape the posted runnable.
        @Override
        public void onLogin(final boolean success, final String uid, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        try {
                            gCallback.sdk_login_success(uid);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        gCallback.sdk_login_fail(error.code, error.msg);
                    }
                }
            });
        }

        // Only a successful logout reaches the game; the error is never read.
        @Override
        public void onLogout(final boolean success,  ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.sdk_logout();
                    }
                }
            });

        }

        // An account switch reports through the same login success and fail callbacks as onLogin.
        @Override
        public void onChangeAccount(final boolean success, final String uid, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        try {
                            gCallback.sdk_login_success(uid);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        gCallback.sdk_login_fail(error.code, error.msg);
                    }
                }
            });

        }

        @Override
        public void onUpdateRole(boolean success, ProxyRole proxyRole, ProxyError error) {

        }

        @Override
        public void onPay(final boolean success, final String orderId, final ProxyError error) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.sdk_recharge_success(orderId);
                    } else {
                        gCallback.sdk_recharge_fail(error.code, error.msg);
                    }
                }
            });
        }

        @Override
        public void onExit(final boolean success) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.exit_app();
                    }
                }
            });

        }

        // Runs on the caller's thread without posting, and asks the game to log in again.
        @Override
        public void doChangeAccount() {
            gCallback.relogin();
        }
    };

    /**
     * Cleared on the first onActivityCreated, so only the launch activity can trigger the splash.
     */
    private boolean firstActivity=true;

}
