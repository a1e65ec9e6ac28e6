/*
 * Full-screen splash that BstSDKManager starts for the first activity. It locks the orientation to
 * the configured landscape or portrait and shows the splash drawable stretched to fill the screen.
 * It finishes itself after 3000 ms, or at once if building the view throws.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BstConfig;

public class BstSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(BstConfig.getIsLandscape(this).equals(Orientation.Landscape)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Window features must be requested before setContentView, otherwise requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);





        super.onCreate(savedInstanceState);
        try {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ResUtil.getSplashDrawId(this));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            setContentView(imageView);
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    close();
                }

            }, 3000);
        }catch (Exception e){
            close();
        }

    }

    private void close(){
        finish();
    }


}
