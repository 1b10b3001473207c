/*
 * Moves a view after a fling with decaying velocity. Each update converts the elapsed milliseconds
 * into seconds and reports the step through onMove. It then multiplies both velocities by factor,
 * which is 0.95 unless set. It keeps running while both speeds stay above threshold.
 */
package com.melrelio.yi.yimama.views.photo;

public class FlingAnimation implements Animation {

    private float velocityX;
    private float velocityY;

    private float factor = 0.95f;

    private float threshold = 10;

    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView view, long deltaTime) {
        float dt = deltaTime / 1000.0f;

        // The step uses the velocity before this frame's decay, so velocityX 1000 with deltaTime
        // 16 gives dt 0.016 and x 16.
        final float x = velocityX * dt;
        final float y = velocityY * dt;

        velocityX *= factor;
        velocityY *= factor;

        // True only while both decayed speeds exceed 10. For example, 11 decays to 10.45 and
        // continues, then to about 9.93 and stops. A fling with either component at or below the
        // threshold ends after one update and fires onComplete.
        final boolean finished = Math.abs(velocityX) > threshold &&
                Math.abs(velocityY) > threshold;

        if (listener != null) {
            listener.onMove(x, y);
            if (!finished) {
                listener.onComplete();
            }
        }

        return finished;
    }

    public void setVelocityX(final float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(final float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(final float factor) {
        this.factor = factor;
    }

    public void setListener(final FlingAnimationListener listener) {
        this.listener = listener;
    }
}
