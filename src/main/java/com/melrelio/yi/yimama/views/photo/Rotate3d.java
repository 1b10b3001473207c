/*
 * Builds one matrix per frame from a Camera: it pushes the view along Z by a share of depthZ,
 * turns it about the Y axis by the angle for that point in time, then shifts the result so the
 * turn happens around (centerX, centerY).
 */
package com.melrelio.yi.yimama.views.photo;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 翻转动画：从 fromDegrees 转到 toDegrees，转轴过 (centerX, centerY)；
 * reverse 为 true 时逐渐推远到 depthZ，否则从 depthZ 拉近。
 */
public class Rotate3d extends Animation {

    private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
    private final boolean reverse;
    private Camera camera;

    public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here and not in the constructor, so applyTransformation relies on
        // initialize having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // With reverse the depth grows from 0 to depthZ as t goes from 0 to 1; without it, it
        // shrinks from depthZ to 0. For depthZ 300 at t 0.25 that is 75 or 225.
        camera.translate(0, 0, depthZ * (reverse ? t : 1 - t));
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera transform and back after it makes the
        // turn happen about the given centre, not the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
