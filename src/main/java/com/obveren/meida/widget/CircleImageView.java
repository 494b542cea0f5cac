/*
 * Draws the ImageView's picture through a circular clip: each onDraw builds a circle inside the
 * padded content area, clips the canvas to it, lets ImageView draw, then restores the canvas.
 */
package com.obveren.meida.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView whose picture is cropped to fill the view and drawn inside the largest
 * circle that fits it.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused for every frame and reset before each use, so onDraw allocates no new Path.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        // The centre is the middle of the padded area and the radius is half its shorter side: a
        // 100×60 content area gives a 30 px circle.
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
