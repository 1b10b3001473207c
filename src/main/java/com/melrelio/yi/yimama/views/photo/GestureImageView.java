/*
 * Drives an ImageView in MATRIX scale mode through one Matrix, with zoom tracking the scale
 * relative to the fitted size. Touches go to a ScaleGestureDetector and a GestureDetector. Pinches
 * scale about the fingers' focus, while scrolls and flings translate. Each change passes through
 * apply, which re-centres or clamps the picture to the view. fit resets matrix and zoom when the
 * drawable or view size changes, and flings run through a Runnable posted once per frame.
 */
package com.melrelio.yi.yimama.views.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可手势缩放的图片：图片先居中完整显示，双指缩放（1 到 4 倍），放大后单指拖动、甩动（FlingAnimation）。
 * 未放大时不拦截父容器（如 ViewPager）的滑动；单击触发 OnClickListener。
 */
public class GestureImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float zoom = 1;
    private Animation animation;
    private long lastTime;
    /**
     * Each frame advances the animation by the milliseconds since the previous frame. The Runnable
     * re-posts itself only while update returns true, so a finished or cleared animation ends the
     * loop.
     */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (animation != null && animation.update(GestureImageView.this, now - lastTime)) {
                lastTime = now;
                postOnAnimation(this);
            }
        }
    };
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target scale to 1 through 4 and applies only its ratio to the current
                // zoom. For example, at zoom 3 a factor of 2 gives next = 4, so the matrix scales
                // by 4/3.
                float next = Math.max(1, Math.min(4, zoom * detector.getScaleFactor()));
                matrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so it doesn't fight the new gesture.
                removeCallbacks(animator);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger. An unzoomed picture doesn't pan.
                if (zoom > 1) move(-dx, -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (zoom > 1) {
                    FlingAnimation fling = new FlingAnimation();
                    fling.setVelocityX(vx);
                    fling.setVelocityY(vy);
                    fling.setListener(new FlingAnimationListener() {
                        @Override
                        public void onMove(float x, float y) {
                            move(x, y);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    animation = fling;
                    // lastTime starts now so the first frame's step is measured from the fling
                    // itself.
                    lastTime = System.currentTimeMillis();
                    postOnAnimation(animator);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // fit needs both a drawable and a measured width, so it runs here and on size change;
        // whichever happens last does the fitting.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Stops the parent, such as a ViewPager, from taking the gesture while zoomed or while two
        // fingers pinch. At zoom 1 with one finger, the parent can still page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1 || event.getPointerCount() > 1);
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    /** Shows the whole picture centred, unzoomed. */
    private void fit() {
        Drawable d = getDrawable();
        // The width is 0 before layout; onSizeChanged calls fit again once it is known.
        if (d == null || getWidth() == 0) return;
        // CENTER scales uniformly so both sides fit, then centres the result. For example, a
        // 2000x1000 image in a 1000x1000 view gets scale 0.5 and a 250-pixel margin top and
        // bottom.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // zoom is relative to this fitted scale, so 1 means the whole picture shows.
        zoom = 1;
        setImageMatrix(matrix);
    }

    private void move(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        apply();
    }

    /** Keeps the picture centred where it is smaller than the view, and its edges outside the view elsewhere. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the matrix to find where the picture is drawn now.
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // If the picture fits in the span, returns the move that centres it. With size 1000, start
        // 100 and end 700, this gives (1000-700-100)/2 = 100, moving it to 200..800.
        if (end - start <= size) return (size - end - start) / 2;
        // Otherwise the picture is larger than the view. A gap at the start is closed by moving
        // back by start, and a gap at the end by moving forward. With start -300 and end 900 in
        // 1000, the result is 100, bringing the right edge to 1000.
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }
}
