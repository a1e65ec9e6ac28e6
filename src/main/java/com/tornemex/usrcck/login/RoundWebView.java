package com.tornemex.usrcck.login;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;

/**
 * The platform page's WebView, its corners rounded by setRadius.
 */
public class RoundWebView extends WebView {
    private int radius;

    public RoundWebView(Context context) {
        super(context);
    }

    public RoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clips the view to a rectangle with corners of this radius in pixels; 0 gives square corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        // The provider reads the field each time the outline is built, so it follows later size
        // changes.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RoundWebView.this.radius);
            }
        });
        // Clipping is on only for a positive radius; 0 or less gives square corners.
        setClipToOutline(radius > 0);
        // Makes the new radius take effect now, not at the next size change.
        invalidateOutline();
    }
}
