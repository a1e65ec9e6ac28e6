/*
 * Reads the SDK's settings from app meta-data and a channel name, then derives promotion fields
 * from that name. The constructor fills the static fields in a fixed order. The channel name comes
 * from a bst_ file in the app's external files directory, or else from a META-INF/bst_ entry in
 * the installed APK. Promotion type, id and alliance are underscore-separated parts of that name.
 * Size helpers scale display metrics by an orientation flag read from meta-data. Tracking helpers
 * probe each optional library with Class.forName before using it, and the kwai helpers are also
 * gated by a flag that kwaiInit sets.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.Contants;
import com.tornemex.usrcck.type.Orientation;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.payload.TurboHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从文件名获取渠道，促销等信息
 */
public class BstConfig {
    private static String TAG = "BstConfig";

    public static final String VERSION = "4.5.6";

    //游戏基础信息
    public static String APP_ID = null;
    /**
     * Like APP_ID, the fields from CLIENT_KEY to Alliance start null and are set by the
     * constructor, and every new instance overwrites them. A missing meta-data key gives "" rather
     * than null.
     */
    public static String CLIENT_KEY = null;
    public static String DOMAIN = null;
    public static String CHANNEL_MODEL = null;
    public static String BST_NAME = null;
    public static String PROMOTE_ID = null;
    public static String PROMOTE_TYPE = null;
    public static String Alliance = null;
    /**
     * This class never sets it; HttpInitReq sends it as bstsdk_fingerprint.
     */
    public static String clipboardText = null;
    public static String WeChat = null;
    public static List<String> bstFileList = null;
    private static final String WeChat_STR = "WeChat";
    private static final String QQ_STR = "QQ";
    /**
     * Read from int meta-data "QQ" through getIntMeta, so it is 0 for an absent key and -1 when
     * the lookup throws.
     */
    public static int QQ = 0;

    /*
    抖音
     */
    public static String douyin_app_id = "";
    /**
     * douyin_reg acts only when both this field and douyin_app_id are non-empty. douyinInit does
     * not fill them, because its parameters shadow these names.
     */
    public static String douyin_channel = "";
    public static String kwai_appId = "";
    public static String kwai_appName = "";
    /**
     * Order matters here: getChannel sets CHANNEL_MODEL, getBstFileNames copies it into BST_NAME,
     * and only after that can getPromotionType, getPromotionId and getAlliance split BST_NAME,
     * which throws NullPointerException while it is null. The first three meta-data keys are
     * Contants.getSDKName() followed by a suffix such as "_app_id".
     */
    public BstConfig(Context context) {

        APP_ID = getStringMeta(context, Contants.getSDKName() + "_app_id");
        CLIENT_KEY = getStringMeta(context, Contants.getSDKName() + "_client_key");
        DOMAIN = getStringMeta(context, Contants.getSDKName() + "_domain");
        CHANNEL_MODEL = getChannel(context);
        BST_NAME = getBstFileNames(context);
        PROMOTE_TYPE = getPromotionType();
        PROMOTE_ID = getPromotionId(context);
        Alliance = getAlliance();
        QQ = getIntMeta(context, "QQ");
        WeChat = getStringMeta(context, WeChat_STR);
    }
    private static boolean isExistFile(){
        return (bstFileList!=null && bstFileList.size()>0);
    }
    /**
     * Looks up a string resource by name in the app's own package. getIdentifier returns 0 when no
     * such resource exists, and that case maps to null.
     */
    private static String getStringResource(Context context, String type) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        int resourceIdentifier = resources.getIdentifier(type, "string", packageName);
        if (resourceIdentifier != 0) {
            return resources.getString(resourceIdentifier);
        } else {
            return null;
        }
    }

    /**
     * When there is no meta-data bundle or the key is absent, get returns null and toString
     * throws. The exception is logged and the method returns "", so callers get an empty string
     * instead of null.
     */
    public static String getStringMeta(Context context, String metaKeyName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(metaKeyName).toString();
        } catch (Exception e) {
            BstLog.e(TAG, "getMeta error=" + e);
        }
        return "";
    }

    /**
     * Bundle.getInt returns 0 for an absent or non-int key. -1 comes only from a thrown exception,
     * such as a missing meta-data bundle. getIsLandscape treats both values as "not 1".
     */
    public static int getIntMeta(Context context, String metaKeyName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(metaKeyName);
        } catch (Exception e) {
            BstLog.e(TAG, "getMeta error=" + e);
        }
        return -1;
    }

    public String getBstDomain() {
        return BstConfig.DOMAIN;
    }

    /**
     * Also stores its result in CHANNEL_MODEL. A bst_ file found by readBstFile takes priority.
     * Otherwise the APK at sourceDir is opened as a zip and the first matching entry is rewritten,
     * so META-INF/bst_a_b_c becomes bst_a_b_c. Returns "" when neither source gives a name or the
     * APK can't be read.
     */
    public static String getChannel(Context context) {
        CHANNEL_MODEL = readBstFile(context);
        if(!TextUtils.isEmpty(CHANNEL_MODEL)){
            return CHANNEL_MODEL;
        }
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                // The entry is matched by substring, so the first hit in zip enumeration order is
                // the one used.
                if (entryName.contains("META-INF/bst_")) {
                    CHANNEL_MODEL = entryName.replaceAll("META-INF/bst_", "bst_");
                    return CHANNEL_MODEL;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * Ignores context and returns whatever getChannel last stored in CHANNEL_MODEL, so it gives a
     * useful value only after getChannel has run.
     */
    public static String getBstFileNames(Context context) {
        return CHANNEL_MODEL;
    }

    /**
     * Reads int meta-data keyed by BST_NAME plus "_Landscape". Only the value 1 selects landscape;
     * 0, -1 or any other value gives portrait.
     */
    public static String getIsLandscape(Context context) {
        int isLandscape = getIntMeta(context, BST_NAME + "_Landscape");
        if (isLandscape ==  1) {
            return Orientation.Landscape;
        } else {
            return Orientation.Portrait;
        }
    }

    /**
     * In landscape the raw pixel width is used. In portrait the width is scaled by 20/13 in
     * integer math with the multiplication first: 1080 * 20 = 21600, and 21600 / 13 = 1661.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = 0;
        if (getIsLandscape(context).equals(Orientation.Landscape)) {
            width = dm.widthPixels;
        } else {
            width = dm.widthPixels * 20 / 13;
        }
        return width;
    }

    /**
     * Unlike getScreenWidth, returns the display width unscaled and does not consult the
     * orientation meta-data.
     */
    public static int getLoginScreenWidth(Context context) {
        // 通过WindowManager获取
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels ;
        return width;
    }

    /**
     * Uses 3/4 of the width in landscape and 4/5 in portrait, for example 2400 gives 1800 and 1080
     * gives 864. Multiplying before dividing leaves integer truncation to the final step.
     */
    public static int getRechargeWidth(Context context) {
        // 通过WindowManager获取
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = 0;
        if (getIsLandscape(context).equals(Orientation.Landscape)) {
            width = dm.widthPixels * 3 / 4;
        } else {
            width = dm.widthPixels * 4 / 5;
        }
        return width;
    }

    /**
     * Applies the same fractions as getRechargeWidth to the height: 1080 in landscape gives 810,
     * and 2400 in portrait gives 1920.
     */
    public static int getRechargeHeight(Context context) {
        // 通过WindowManager获取
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = 0;
        if (getIsLandscape(context).equals(Orientation.Landscape)) {
            height = dm.heightPixels * 3 / 4;
        } else {
            height = dm.heightPixels * 4 / 5;
        }
        return height;
    }

    /**
     * Raw display height, independent of the orientation meta-data.
     */
    public static int getLoginScreenHeight(Context context) {
        // 通过WindowManager获取
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }

    /**
     * BST_NAME is split on underscores. For bst_a_b_c the parts are bst, a, b and c, so the type
     * is a at index 1, the id fallback is b and the alliance is c. String.split drops trailing
     * empty parts, so bst_a__ gives only two parts, and the id and alliance come out as "".
     */
    public static String getPromotionType() {
        String[] arrVersion = BST_NAME.split("_");

        if (arrVersion.length >= 2) {
            return arrVersion[1];
        } else {
            return "";
        }
    }

    /**
     * Returns the first non-empty value from three sources in order: TurboHelper.getChannel, then
     * HumeSDK.getChannel, then the third underscore part of BST_NAME. If BST_NAME has fewer than
     * three parts, it returns "".
     */
    public static String getPromotionId(Context context) {
        try {
            // When the library is absent, Class.forName throws ClassNotFoundException. The
            // exception is caught before TurboHelper itself is referenced, so the step is skipped
            // instead of failing to link.
            Class<?> clazz = Class.forName("com.kwai.monitor.payload.TurboHelper");
            if(clazz != null) {
                String channel = TurboHelper.getChannel(context);
                if(channel != null && !channel.isEmpty()){
                    return channel;
                }
            }
        } catch (Exception e) {
        }

        // Same probe-then-call pattern for HumeSDK. Any failure or empty channel falls through to
        // the name-based value.
        try {
            Class<?> clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            if(clazz != null) {
                String channel = HumeSDK.getChannel(context);
                if(channel != null && !channel.isEmpty()){
                    return channel;
                }
            }
        } catch (Exception e) {
        }

        String[] arrVersion = BST_NAME.split("_");

        if (arrVersion.length >= 3) {
            return arrVersion[2];
        } else {
            return "";
        }
    }

    /**
     * Fourth underscore part of BST_NAME, or "" when there are fewer than four parts. HttpInitReq
     * sends this value as alliance.
     */
    public static String getAlliance() {
        String[] arrVersion = BST_NAME.split("_");

        if (arrVersion.length >= 4) {
            return arrVersion[3];
        } else {
            return "";
        }
    }


    /***
     * @Title writeBstFile
     * 写入新的渠道名字
     *
     * @args  data 渠道名
     */
    public static void writeBstFile(Context mContext, String data){
        // The file name itself carries the channel, and the content is just one line separator. A
        // name starting with bst_ is what readBstFile returns, so getChannel then prefers it over
        // the APK entry. Write failures are only logged.
        File myFile = new File(mContext.getExternalFilesDir(null) + "/" + data);
        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(myFile)));
            printWriter.println();
            printWriter.close();
        } catch (Exception e) {
            BstLog.e(TAG, "write file fail"+ e);
        }
    }

    /***
     * @Title readBstFile
     * 读文件，获取以 bst_ 开头的文件名
     *
     * @args mContext
     */
    public static String readBstFile(Context  mContext){
        // Returns the first regular file whose name starts with bst_. listFiles gives no defined
        // order, so when several such files exist any of them may be chosen. A null directory or
        // null listing throws NullPointerException, which is caught, and the method returns "".
        try {
            String sdPath = mContext.getExternalFilesDir(null).toString();
            File file = new File(sdPath); // 应用外部存储目录
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    System.out.println(f.getName());
                    if (f.getName().startsWith("bst_")){
                        return f.getName();
                    }
                }
            }
        } catch (Exception e) {
            BstLog.e(TAG, "readBstFile failed");
        }
        return "";
    }

    /**
     * 抖音注册事件上报
     */
    public static void douyin_reg(String channel) {

        // Reports registration with the static douyin_channel, and only when both static fields
        // are non-empty.
        if (!douyin_app_id.equals("") && !douyin_channel.equals("")) {
            try {
                // If GameReportHelper is absent, forName throws, and the catch below skips the
                // report.
                Class<?> clazz = Class.forName("com.bytedance.applog.game.GameReportHelper");
                if(clazz == null) {
                    return;
                }
                BstLog.e(TAG, "douyin_reg onEventRegister:" + douyin_channel);
                GameReportHelper.onEventRegister(douyin_channel, true);
            } catch (Exception e) {
                BstLog.e(TAG, "douyin_reg error", e);
            }
        }
    }

    /**
     * 抖音 AppLog 初始化
     */
    public static void douyinInit(Activity activity, String douyin_app_id, String douyin_channel) {

        // The parameters shadow the static douyin_ fields, which stay unchanged here. If
        // InitConfig is absent, the caught ClassNotFoundException skips the whole setup.
        try {
            Class<?> clazz = Class.forName("com.bytedance.applog.InitConfig");

            if(clazz == null) {
                return;
            }
            InitConfig config = new InitConfig(douyin_app_id, douyin_channel);

            config.setUriConfig(0);
            // 设置是否启用IMEI
            config.setImeiEnable(false);

            // 启用AutoTrack
            config.setAutoTrackEnabled(true);

            config.setLogEnable(true);

            // 设置加密
            AppLog.setEncryptAndCompress(true);

            // 启用game包
            config.setEnablePlay(true);

            // 日志输出
            config.setLogger(new ILogger() {
                // Messages that carry a throwable go to the error log; all others go to the debug
                // log.
                @Override
                public void log( String msg, Throwable throwable) {
                    if (throwable != null) {
                        BstLog.e(TAG, "AppLog init error："+ msg, throwable);
                    } else {
                        BstLog.d(TAG, "AppLog ："+ msg);
                    }
                }
            });
            // A native-library failure surfaces as UnsatisfiedLinkError, which is an Error the
            // outer catch would miss. Catching it here lets the fully configured AppLog.init below
            // still run.
            try {
                BDConvert.getInstance().init(activity);
            } catch (UnsatisfiedLinkError e) {
                BstLog.e(TAG, "BDConvert init error", e);
            }

            // 初始化
            AppLog.init(activity, config);

        } catch (Exception e) {
            BstLog.e(TAG, "AppLog init error", e);
        }
    }

    /**
     * Set only after TurboAgent.init returns normally, and never reset. Until it is set,
     * kwaiRegist, kwaiPay and upRoleInfo only log.
     */
    private static boolean isKuaishouInit;

    public static void kwaiInit(Activity activity, String kwai_appId, String kwai_appName, String channel) {
        try {
            BstLog.e(TAG, "kwaiInit init");
            Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
            if(clazz == null) {
                return;
            }

            String appChannel;
            // A null or empty channel falls back to "kwai".
            if(TextUtils.isEmpty(channel)){
                appChannel = "kwai";
            } else {
                appChannel = channel;
            }
            // 启用debug 模式
            boolean enableDebug = BstLog.getDebugMode();
            // 初始化
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(kwai_appId)
                    .setAppName(kwai_appName)
                    .setAppChannel(appChannel)
                    .setEnableDebug(enableDebug)
                    .build());

            // Reached only when init threw nothing, so the flag means the init completed.
            isKuaishouInit = true;
            BstLog.e(TAG, "kwaiInit init success appId:"+kwai_appId+" -- appName:"+kwai_appName+" -- channel:"+appChannel+" -- enableDebug:"+enableDebug);
        } catch (Exception e) {
            BstLog.e(TAG, "kwai init error", e);
        }
    }

    public static void kwaiRegist(){
        try {
            BstLog.e(TAG, "kwaiRegist isKuaishouInit:"+isKuaishouInit);
            if(isKuaishouInit) {
                TurboAgent.onRegister();
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiRegist error", e);
        }
    }

    /**
     * payAmount is passed through unchanged once init has succeeded.
     */
    public static void kwaiPay(double payAmount){
        try {
            BstLog.e(TAG, "kwaiPay isKuaishouInit:"+isKuaishouInit+" -- price:"+payAmount);
            if(isKuaishouInit) {
                TurboAgent.onPay(payAmount);
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiPay error", e);
        }
    }

    /**
     * A non-empty event name containing either of the two characters checked below is reported as
     * role creation. Any other name reports a level upgrade, with getRolelevel() parsed as an int.
     * A non-numeric level (NumberFormatException) or a null role (NullPointerException) is caught
     * and logged.
     */
    public static void upRoleInfo(ProxyRole role,String typeTo){
        try {
            BstLog.e(TAG, "upRoleInfo evenName:"+role.getEventname());
            if(isKuaishouInit && !TextUtils.isEmpty(role.getEventname())) {
                String eventName = role.getEventname();
                if(eventName.contains("创") || eventName.contains("建")){
                    TurboAgent.onGameCreateRole(role.getEventname());
                } else {
                    TurboAgent.onGameUpgradeRole(Integer.parseInt(role.getRolelevel()));
                }
            }
        } catch (Exception e) {
            BstLog.e(TAG, "upRoleInfo error", e);
        }
    }
}
