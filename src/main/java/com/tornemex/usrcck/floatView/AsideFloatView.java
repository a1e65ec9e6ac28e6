package com.tornemex.usrcck.floatView;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * The float ball: a DragView showing FloatViewConfig.ballImage over the activity's content. It is
 * dragged, snaps to an edge and parks half off it; a click reaches its listener only when the
 * ball was not dragged.
 */
public class AsideFloatView extends DragView {
    /**
     * Side of the ball in dp; show turns it into pixels.
     */
    private static final int SIZE_DP = 48;

    private final Activity activity;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;

    public AsideFloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(FloatViewConfig.getInstance().ballImage);
    }

    /**
     * Puts the ball on the activity's window, at the left edge a third of the way down.
     */
    public void show() {
        // Added to the window only once; a later show only brings back alpha and visibility.
        if (getParent() == null) {
            // dp to pixels, rounded: 48 dp at density 2.75 is 132 + 0.5, so 132 px.
            int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            // No left margin or gravity, so the ball starts at the left edge; at 1920 px high it
            // sits 640 px down.
            params.topMargin = getResources().getDisplayMetrics().heightPixels / 3;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, params);
        }
        // Undoes the half transparency an auto-hide may have left.
        setAlpha(1f);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Drops a pending auto-hide so it cannot run on a ball that is off the window.
        handler.removeCallbacks(autoHideRunnable);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * After a while untouched, the ball parks half off the nearer edge, half transparent.
     */
    public void autoHideHalfAndTransparent() {
        // Removing first keeps a single pending run; each call restarts the 3 s wait.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, 3000);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // A null listener clears the callback instead of wrapping null.
        setOnClickCallback(listener == null ? null : new OnClickCallback() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows the login reply's badge on the ball: its "num" as a red mark at the top right when
     * type is 1, a plain red dot otherwise; an empty or "0" num clears it.
     */
    public void showBadge(Activity activity, JSONObject badge, int type) {
        // optString gives "" for a missing key, so no "num" clears the badge as well.
        String num = badge.optString("num");
        if (num.isEmpty() || "0".equals(num)) {
            badgeText = null;
        } else {
            // "" draws a dot without text; null draws nothing.
            badgeText = type == 1 ? num : "";
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText == null) {
            return;
        }
        // The badge is a fifth of the ball's width: at 132 px the radius is 26.4, centred 26.4 px
        // in from the top right.
        float radius = getWidth() / 5f;
        badgePaint.setColor(Color.RED);
        canvas.drawCircle(getWidth() - radius, radius, radius, badgePaint);
        if (!badgeText.isEmpty()) {
            badgePaint.setColor(Color.WHITE);
            // Text 1.4 radii high with its baseline at 1.5 radii, so it sits about centred in the
            // dot.
            badgePaint.setTextSize(radius * 1.4f);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(badgeText, getWidth() - radius, radius * 1.5f, badgePaint);
        }
    }
}
