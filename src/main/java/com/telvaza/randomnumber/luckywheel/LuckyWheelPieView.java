package com.telvaza.randomnumber.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky wheel: one slice per item, spun by rotateTo until the chosen slice is at the top.
 * Unrotated, slice i is centred i * (360 / size) degrees clockwise from 12 o'clock; a spin turns
 * the whole view (its rotation), so the slice at the top is the one whose centre the rotation
 * brings back to 0 degrees.
 */
public class LuckyWheelPieView extends View {

    public interface PieRotateListener {
        void rotateDone(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieRotateListener listener;
    private int pieBackgroundColor = Color.LTGRAY;
    private int topTextPadding;
    private int borderColor;
    private int borderWidth;
    private int pieTextColor = Color.BLACK;
    private List<String> data = new ArrayList<>();
    private int round = 1;
    private ObjectAnimator animator;

    public LuckyWheelPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setPieRotateListener(PieRotateListener listener) {
        this.listener = listener;
    }

    public void setPieBackgroundColor(int color) {
        pieBackgroundColor = color;
        invalidate();
    }

    public void setTopTextPadding(int padding) {
        topTextPadding = padding;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setPieTextColor(int color) {
        pieTextColor = color;
        invalidate();
    }

    public void setData(List<String> data) {
        this.data = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Turns round full turns plus the angle that brings slice index to the top, then reports index.
     */
    public void rotateTo(final int index) {
        float sweep = 360f / data.size();
        float start = getRotation() % 360;
        float delta = ((-index * sweep - start) % 360 + 360) % 360;
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, start, start + round * 360 + delta);
        animator.setDuration(round * 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.rotateDone(index);
            }
        });
        animator.start();
    }

    /**
     * Ends a spin at once on the slice it was going to; rotateDone still follows.
     */
    public void toCancel() {
        if (animator != null && animator.isStarted()) {
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float radius = outer - borderWidth;
        if (radius <= 0 || data.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawCircle(cx, cy, outer - borderWidth / 2f, paint);

        paint.setStyle(Paint.Style.FILL);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / data.size();
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(sliceColor(i));
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
            paint.setColor(pieTextColor);
            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            canvas.drawText(data.get(i), cx, cy - radius + topTextPadding + paint.getTextSize(), paint);
            canvas.restore();
        }
    }

    /**
     * Even slices take the pie colour, odd ones a lighter tint of it; with an odd count above one
     * the last slice, which meets slice 0, takes a darker shade.
     */
    private int sliceColor(int i) {
        int size = data.size();
        if (size > 1 && size % 2 == 1 && i == size - 1) {
            return shade(0.7f, 0);
        }
        return i % 2 == 0 ? pieBackgroundColor : shade(0.5f, 255);
    }

    private int shade(float keep, int toward) {
        int c = pieBackgroundColor;
        return Color.rgb((int) (Color.red(c) * keep + toward * (1 - keep)),
                (int) (Color.green(c) * keep + toward * (1 - keep)),
                (int) (Color.blue(c) * keep + toward * (1 - keep)));
    }
}
