/*
 * Wraps an AsideFloatView created from an Activity and gives it the caller's click listener, then
 * shows or hides it. If construction throws, the exception message is only logged and
 * asideFloatView stays null.
 */
package com.tornemex.usrcck.floatView;

import android.app.Activity;
import android.view.View;

import com.tornemex.usrcck.units.BstLog;

public class FloatMenu {

    AsideFloatView asideFloatView;
    public FloatMenu(final Activity act,final View.OnClickListener onClickListener){
        try {
            asideFloatView = new AsideFloatView(act);//构造方法传入Activity
            asideFloatView.setOnClickListener(onClickListener);
        }catch (Exception e){
            BstLog.i("FloatMenu",e.getMessage());
        }
    }

    public AsideFloatView getAsideFloatView(){
        return asideFloatView;
    }

    public void show(){
        this.asideFloatView.show();
        // Called after show(), so the view docks and fades once it is visible.
        this.asideFloatView.autoHideHalfAndTransparent();//自动靠边透明
    }
    public void dismiss(){
        this.asideFloatView.hide();
    }

}
