/*
 * Draws one square dice face for the rolling animation: a dark translucent overlay, a red disc, a
 * translucent white pie wedge that grows clockwise from twelve o'clock as sweepAngle rises, and
 * the pips for the current number. The constructors derive the sizes from the given width, init
 * builds the paints and the wedge bounds from radius, and onDraw reads the fields that
 * setSweepAngle and setNumberString change. The view always measures itself as a width-by-width
 * square, whatever the parent asks.
 */
package com.telvaza.randomnumber.dice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DiceRunView extends View {
    private static String TAG = "DiceRunView";
    private String numberString = "1";
    private float radius=10;
    private float ponitRadius=10;
    private int width=10;
    private float widthPadding=10;

    private RectF rectF ;
    private float sweepAngle;
    private Paint paintDice,paintPoint,paintCycle,paintRectF;
    private Context context;


    /**
     * Sizes scale with width and are computed in int arithmetic before being stored, so fractions
     * are dropped: width 200 gives widthPadding 16, radius 100 and ponitRadius 16, and width 201
     * still gives radius 100.
     */
    public DiceRunView(Context context,int width) {
        super(context);
        this.context = context;
        // Draws into a software layer instead of a hardware-accelerated one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.width=width;
        widthPadding=width* 8 /100;
        radius=width/2;
        ponitRadius=width*8 /100;
        init();
    }
    /**
     * Keeps the default padding and pip radius; height is not used.
     */
    public DiceRunView(Context context, int width, int height) {
        super(context);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.width=width*10/10;
        this.radius = this.width/2;
        init();

    }
    public void init(){
        paintDice = new Paint();
        paintDice.setColor(Color.argb(255, 50, 50, 50));

        paintPoint = new Paint();
        paintPoint.setColor(Color.argb(255, 200, 200, 200));

        paintPoint.setAntiAlias(true);
        paintPoint.setStyle(Paint.Style.FILL);

        paintCycle = new Paint();
        paintCycle.setColor(Color.argb(255, 255, 100, 100));

        paintRectF= new Paint();
        paintRectF.setColor(Color.argb( 50, 255, 255, 255));
        paintRectF.setAntiAlias(true);
        paintRectF.setStyle(Paint.Style.FILL);

        // The wedge bounds are the square around the red disc that onDraw draws at 85 % of radius.
        // With radius 100 the inset is 15 and the side is 170, so rectF spans 15 to 185 on both
        // axes, matching a circle of radius 85 centred at (100, 100); both 85 % figures must
        // change together for the wedge to stay on the disc.
        float inset =  radius*15/100;
        rectF = new RectF();
        rectF = new RectF(inset, inset, inset+radius*85/100*2, inset+radius*85/100*2);

        sweepAngle=0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored.
        int w = width;
        int h = width;
        setMeasuredDimension(w, h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 保存当前画布
        canvas.save();

        // 淡黑色蒙层
        canvas.drawColor(Color.argb(180, 0, 0, 0));

        canvas.drawCircle(radius, radius, radius*85/100, paintCycle);
        // Starts at -90 degrees, which is twelve o'clock, and sweeps clockwise by sweepAngle.
        // Because useCenter is true the arc closes into a pie slice, so 90 fills the top-right
        // quarter of the disc and 360 fills all of it.
        canvas.drawArc(rectF, -90, sweepAngle, true, paintRectF);

        float center= width/2;
        // Outer pips sit 2.2 pip radii from the centre: ponitRadius 16 gives 35.2, so at width 200
        // they fall at 64.8 and 135.2.
        float numberPointR= ponitRadius*22/10;

        // A null numberString throws NullPointerException here. Faces "1" to "6" use the usual
        // layouts on a 3-by-3 grid of centre and ±numberPointR.
        switch (numberString) {
            case "1":
                canvas.drawCircle(center, center, ponitRadius, paintPoint);
                break;
            case "2":
                canvas.drawCircle(center-numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center+numberPointR, ponitRadius, paintPoint);
                break;
            case "3":
                canvas.drawCircle(center-numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center, center, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center+numberPointR, ponitRadius, paintPoint);

                break;
            case "4":
                canvas.drawCircle(center-numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center-numberPointR, center+numberPointR, ponitRadius, paintPoint);

                canvas.drawCircle(center+numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center+numberPointR, ponitRadius, paintPoint);

                break;
            case "5":
                canvas.drawCircle(center-numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center-numberPointR, center+numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center, center, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center+numberPointR, ponitRadius, paintPoint);

                break;
            case "6":
                canvas.drawCircle(center-numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center-numberPointR, center, ponitRadius, paintPoint);
                canvas.drawCircle(center-numberPointR, center+numberPointR, ponitRadius, paintPoint);

                canvas.drawCircle(center+numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center+numberPointR, ponitRadius, paintPoint);

                break;
            // Any other string, such as "0" or "7", fills all nine grid positions.
            default:
                canvas.drawCircle(center-numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center-numberPointR, center, ponitRadius, paintPoint);
                canvas.drawCircle(center-numberPointR, center+numberPointR, ponitRadius, paintPoint);

                canvas.drawCircle(center, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center, center, ponitRadius, paintPoint);
                canvas.drawCircle(center, center+numberPointR, ponitRadius, paintPoint);

                canvas.drawCircle(center+numberPointR, center-numberPointR, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center, ponitRadius, paintPoint);
                canvas.drawCircle(center+numberPointR, center+numberPointR, ponitRadius, paintPoint);

                break;
        }
        //恢复画布数据
        canvas.restore();

    }
    /**
     * Only stores the angle; it appears on the next redraw, such as the one setNumberString
     * requests.
     */
    public void setSweepAngle(float angle) {
        sweepAngle = angle;
    }
    /**
     * The redraw requested here also shows any angle stored earlier through setSweepAngle.
     */
    public void setNumberString(String number) {
        numberString = number;
        invalidate();
    }

}
