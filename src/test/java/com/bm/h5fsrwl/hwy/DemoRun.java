/*
 * Runs the demo game's whole flow under Robolectric and prints each step with a "[demo]" prefix
 * instead of asserting. The steps are start and splash, init report, login page, page login,
 * hiding the login window, role upload, recharge through the pay page, and the float ball. Buttons
 * are found by their label text and clicked. The page's replies are made by calling the bridge
 * object that page(...) returns. The main looper is idled after each step, so that posted work
 * runs before the next step reads windows or reports.
 */
package com.bm.h5fsrwl.hwy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.tornemex.usrcck.BstSplashActivity;
import com.tornemex.usrcck.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: the demo game under Robolectric against the stand-in server. The
 * page's part is played through the bridge the SDK registered; everything else is the game's.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        startGame();
        // The splash, if one was launched, is the next activity the game asked to start. It is
        // null when none was started.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        say("first activity started " + (splash == null ? "no splash" : splash.getComponent().getClassName()));
        if (splash != null) {
            BstSplashActivity shown = Robolectric.buildActivity(BstSplashActivity.class, splash).setup().get();
            ImageView art = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            say("splash shows " + shown.getResources().getResourceEntryName(shadowOf(art.getDrawable()).getCreatedFromResId()));
            // Moves the paused main looper's clock forward 3 seconds, so work the splash has
            // scheduled in that time runs. isFinishing then shows whether the splash has closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            say("splash finished after 3 s: " + shown.isFinishing());
        }
        say("game was told: " + awaitReport("sdk_init"));
        listWindows();

        click(R.string.login_btn);
        WebView login = loginWebView();
        say("login page: " + shadowOf(login).getLastLoadedUrl());
        listWindows();
        say("page: bstsdk.sdk_login_success('{\"uid\":\"demo-user\",\"badge\":{\"num\":\"3\"}}')");
        // Plays the page telling the bridge that login worked. The badge count "3" is what the
        // float ball later shows.
        page(login).sdk_login_success("{\"uid\":\"demo-user\",\"badge\":{\"num\":\"3\"}}");
        say("game was told: " + awaitReport("sdk_login_success"));
        say("page: bstsdk.hide_sdk_loginwindow()");
        page(login).hide_sdk_loginwindow();
        idle();
        listWindows();

        click(R.string.upload_btn);
        // Shows the script that the upload button made the SDK evaluate in the login WebView.
        say("sent to the page: " + shadowOf(login).getLastEvaluatedJavascript());

        click(R.string.recharge_btn);
        say("sent to the page: " + shadowOf(login).getLastEvaluatedJavascript());
        say("page: bstsdk.js_create_order_success_callback('{\"url\":\"http://127.0.0.1:18765/pay\"}')");
        // Hands the SDK a pay URL. listWindows afterwards shows whether a pay window was added.
        page(login).js_create_order_success_callback("{\"url\":\"http://127.0.0.1:18765/pay\"}");
        idle();
        listWindows();
        page(login).sdk_recharge_success("{\"goodsID\":\"gem60\",\"goodsName\":\"60 gems\",\"count\":1,\"amount\":6}");
        say("game was told: " + awaitReport("sdk_recharge_success"));
        page(login).close_sdk_rechargewindow();
        idle();

        click(R.string.floatBox_Btn);
        listWindows();
        say("float ball on the game's window: " + (proxyBall().getParent() != null));
    }

    /**
     * Reaches the ball through the proxy's floatMenu field and its getAsideFloatView method, both
     * by reflection, because the test has no other handle on them.
     */
    private View proxyBall() throws Exception {
        Object floatMenu = field(proxy(), "floatMenu");
        return (View) floatMenu.getClass().getMethod("getAsideFloatView").invoke(floatMenu);
    }

    /**
     * Looks only at the direct children of the content view's first child, and clicks the first
     * Button whose text equals the label. It idles after the click, and throws AssertionError when
     * no button matches.
     */
    private void click(int text) {
        String label = activity.getString(text);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                say("click " + label);
                child.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * Prints the simple class name of each view that windows() returns, in that list's order.
     */
    private void listWindows() {
        StringBuilder names = new StringBuilder("windows:");
        for (View view : windows()) {
            names.append(' ').append(view.getClass().getSimpleName());
        }
        say(names.toString());
    }

    private static void say(String line) {
        System.out.println("[demo] " + line);
    }
}
