/*
 * String codes that BstConfig.getIsLandscape returns and that its size methods compare with
 * equals.
 */
package com.tornemex.usrcck.type;

public class Orientation {
    //横屏
    public static String Landscape = "1";
    //竖屏
    public static String Portrait = "0";
}
