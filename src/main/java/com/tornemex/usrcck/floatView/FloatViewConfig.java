/*
 * The first getInstance call creates a shared holder for ball and border bitmaps and a URL, and
 * later calls return that same object.
 */
package com.tornemex.usrcck.floatView;

import android.graphics.Bitmap;

public class FloatViewConfig {

    static FloatViewConfig instance;
    public Bitmap ballImage;//球的图片
    public Bitmap borderImage;//展开的边框图片

    public String userCenterUrl;//会员中心url

    public static FloatViewConfig getInstance(){
        if(instance==null){
            instance=new FloatViewConfig();
        }
        return instance;
    }

}
