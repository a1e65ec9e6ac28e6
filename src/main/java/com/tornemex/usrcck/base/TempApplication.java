/*
 * Application subclass with no added behavior; onCreate only calls the superclass implementation.
 */
package com.tornemex.usrcck.base;

import android.app.Application;

public class TempApplication  extends Application {

    public TempApplication() {
    }

    public TempApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
