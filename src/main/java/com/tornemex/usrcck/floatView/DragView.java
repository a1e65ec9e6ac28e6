/*
 * An ImageView that follows finger drags within the screen, snaps to the nearer left or right edge
 * on release, and reports taps through a callback. Three seconds after release it slides half off
 * that edge at half opacity. Every move goes through doLayout, which stores the rectangle so that
 * onDraw can reapply it. A new touch cancels the pending hide and restores full opacity.
 */
package com.tornemex.usrcck.floatView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 支持拖拽、自动靠边、点击
 */
public class DragView extends ImageView {

    private final int screenWidth;// 屏幕宽
    private final int screenHeight;// 屏幕高

    private float downX;
    private float downY;
    private int width;
    private int height;

    private int lastLeft;
    private int lastTop;
    private int lastRight;
    private int lastBottom;
    boolean isDoLayout = false;//是否执行过doLayout

    public DragView(Context context) {
        super(context);

        // 初始化屏幕宽-高
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
        // The usable height excludes the status bar, so the bottom clamp in ACTION_MOVE stops that
        // many pixels short of the display height.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels
                - getStatusBarHeight();// 屏幕高度（像素）
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化屏幕宽-高
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
        screenHeight = context.getResources().getDisplayMetrics().heightPixels
                - getStatusBarHeight();// 屏幕高度（像素）
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 控件的宽-高
        width = getMeasuredWidth();
        // These cached sizes are used for clamping while dragging and stay 0 until the first
        // measure pass.
        height = getMeasuredHeight();
    }

    /*获取状态栏高度
         */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and converts it to pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After the first doLayout, each redraw puts back the last stored rectangle, which undoes
        // any repositioning by a parent layout pass.
        if (isDoLayout) {
            doLayout(lastLeft, lastTop, lastRight, lastBottom);
        }
    }


    /**
     * 重刷控件位置
     */
    public void doLayout(int left, int top, int right, int bottom) {
        // The rectangle is stored before layout() so that onDraw can restore it later.
        isDoLayout = true;
        lastLeft = left;
        lastTop = top;
        lastRight = right;
        lastBottom = bottom;
        this.layout(left, top, right, bottom);
    }

    private boolean isDrag = false;
    Handler handler = new Handler();
    /**
     * With screenWidth 1080 and width 100: a left of 300 gives a center of 350, which is at most
     * 540, so x = -50 and the view spans -50..50. A center past 540 gives x = 1030, spanning
     * 1030..1130, so half the view is off-screen.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            int x = 0;
            if (getLeft() + getWidth() / 2 <= screenWidth / 2) {// left
                x -= getWidth() / 2;
            } else {// right
                x += (screenWidth - getWidth() / 2);
            }
            doLayout(x, getTop(), x + getWidth(), getBottom());
            setAlpha(0.5f);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while enabled consumes the whole gesture, so MOVE and UP events keep
        // arriving here.
        super.onTouchEvent(event);

        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The pending auto-hide is cancelled so the view stays in place and fully
                    // opaque while it is touched.
                    handler.removeCallbacks(autoHideRunnable);
                    setAlpha(1.0f);
                    isDrag = false;

                    // 初始化XY坐标
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //拖拽中
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;

                    // 移动的阀值
                    if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                        isDrag = true;
                        int l = (int) (getLeft() + moveX);
                        int r = l + width;
                        int t = (int) (getTop() + moveY);
                        int b = t + height;
                        // 检测是否到达边缘 左上右下
                        if (l < 0) {
                            l = 0;
                            r = l + width;
                        } else if (r > screenWidth) {
                            r = screenWidth;
                            l = r - width;
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + height;
                        } else if (b > screenHeight) {
                            b = screenHeight;
                            t = b - height;
                        }
                        doLayout(l, t, r, b);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //拖拽结束，贴到最近的边
                    if (getLeft() + getWidth() / 2 <= screenWidth / 2) {// left
                        doLayout(0, getTop(), getWidth(), getBottom());
                    } else {// right
                        doLayout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                    }
                    setPressed(false);

                    // Only a gesture that never passed the move threshold counts as a tap.
                    if (!isDrag) {
                        if (onClickCallback != null) {
                            onClickCallback.onClick(this);
                        }
                    }
                    handler.postDelayed(autoHideRunnable, 3000);
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            return true;
        }
        // A disabled view declines the event, so it goes to the views underneath.
        return false;
    }

    public interface OnClickCallback {
        void onClick(View v);
    }

    /**
     * When this is null, taps are ignored.
     */
    private OnClickCallback onClickCallback;

    public OnClickCallback getOnClickCallback() {
        return onClickCallback;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * 自动靠边
     */
    private void autoHide() {
        // Computes the same half-off-screen x as autoHideRunnable but leaves the alpha unchanged.
        int x;
        if (getLeft() + getWidth() / 2 <= screenWidth / 2) {// left
            x = 0;
            x -= getWidth() / 2;
        } else {// right
            x = screenWidth;
            x -= getWidth() / 2;
        }
        doLayout(x, getTop(), x + getWidth(), getBottom());
    }


}
