/*
 * Draws a speed gauge as two stroked arcs that both start at 135 degrees: a fixed 270 degree track
 * and a progress arc whose sweep is proportional to progress. setProgressWidthAnimation animates
 * progress toward a new speed, and each frame invalidates the view so onDraw repaints with the
 * latest value.
 */
package com.renbetor.speedtest.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renbetor.speedtest.R;

/**
 * Speed gauge: a 270 degree track with an arc drawn up to the current speed in Mbit/s.
 */
public class GradeProgressView extends View {
    private static final float MAX_MBITS = 100f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float progress;

    public GradeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(context.getColor(R.color.gauge_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(context.getColor(R.color.gauge_progress));
    }

    /** Animates the arc from where it stands to the given speed, capped at the gauge's end. */
    public void setProgressWidthAnimation(int mbits) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so a new value continues from the drawn position and a
        // cancelled animation leaves no jump. Values over 100 stop at 100, so a full sweep means
        // 100 Mbit/s or more.
        animator = ValueAnimator.ofFloat(progress, Math.min(mbits, MAX_MBITS));
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the arc rectangle is inset by one stroke
        // on each side so the line's width stays inside the view. For example, a 200x200 view gets
        // stroke 20, bounds 20..180, and at progress 50 a sweep of 135 degrees.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 135f, SWEEP, false, trackPaint);
        canvas.drawArc(bounds, 135f, SWEEP * progress / MAX_MBITS, false, progressPaint);
    }
}
