/*
 * Draws one static dice face: a rounded light square with dark pips for the value in numberString.
 * init takes a width and sets the size, padding and pip radius, rebuilds both paints and requests
 * a new layout; until it runs, the default width 100 and pip radius 10 apply. setNumberString
 * changes the face and turns the square blue. onMeasure reports a fixed width-by-width square, and
 * X1 and Y1 are recomputed from text bounds whenever the string changes.
 */
package com.telvaza.randomnumber.dice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DiceView extends View {
    /**
     * No switch case matches this starting value, so before a face is set onDraw draws all nine
     * pips.
     */
    private String numberString="ASD";

    private float X1=0,Y1=0;
    private float radius=10;
    private int width=100,realWidth=100;
    private float widthPadding=10;
    private Paint paintText = new Paint();
    private Paint paintCycle = new Paint();
    public DiceView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    public DiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    /**
     * With width 200, widthPadding is 16, realWidth 168 and radius 16, all in int arithmetic.
     * requestLayout is needed because onMeasure picks up the new width only on the next measure
     * pass.
     */
    public void init(String text,  int width, Paint currentPaint, Paint newPaint){
        this.width=width;
        widthPadding=width* 8 /100;
        realWidth = width*84/100;
        radius = width*8/100;

        // A fresh paint at the default text size; it is used both to measure the text and to fill
        // the pips.
        paintText = new Paint();
        // 设置画笔颜色
        paintText.setColor(Color.argb(255, 100, 100, 100));
        numberString =text;
        Rect rect = new Rect();
        paintText.getTextBounds(numberString, 0, numberString.length(), rect);
        // Int arithmetic centres the text bounds: width 200 with bounds 50 wide, left 2 and 30
        // high gives X1 73 and Y1 115, the left edge and baseline.
        X1 =  (this.width - rect.width()) / 2 - rect.left;
        Y1 = (this.width - rect.height()) / 2 + rect.height();

        // Rebuilt here, so each init resets the square to light grey, undoing the blue that
        // setNumberString applies.
        paintCycle = new Paint();
        paintCycle.setColor(Color.argb(255, 200, 200, 200));

        paintCycle.setAntiAlias(true);
        paintCycle.setStyle(Paint.Style.FILL);

        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = width;
        int h = width;
        setMeasuredDimension(w, h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The square is inset by widthPadding on every side, with corners four times that: at
        // width 200 it spans 16 to 184 with 64-pixel corners.
        RectF rectF= new RectF(widthPadding,widthPadding, width-widthPadding,width-widthPadding);
        canvas.drawRoundRect(rectF,widthPadding*4,widthPadding*4,paintCycle);

        //轴心
        float center= width/2;
        //小圆的
        float numberPointR= radius *22/10;

        // Pips sit on a 3-by-3 grid of centre and ±2.2 pip radii (35.2 for radius 16). A null
        // numberString throws NullPointerException here.
        switch (numberString) {
            case "1":
                canvas.drawCircle(center, center, radius, paintText);
                break;
            case "2":
                canvas.drawCircle(center-numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center+numberPointR, center+numberPointR, radius, paintText);
                break;
            case "3":
                canvas.drawCircle(center-numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center, center, radius, paintText);
                canvas.drawCircle(center+numberPointR, center+numberPointR, radius, paintText);

                break;
            case "4":
                canvas.drawCircle(center-numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center-numberPointR, center+numberPointR, radius, paintText);

                canvas.drawCircle(center+numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center+numberPointR, center+numberPointR, radius, paintText);

                break;
            case "5":
                canvas.drawCircle(center-numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center-numberPointR, center+numberPointR, radius, paintText);
                canvas.drawCircle(center, center, radius, paintText);
                canvas.drawCircle(center+numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center+numberPointR, center+numberPointR, radius, paintText);

                break;
            case "6":
                canvas.drawCircle(center-numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center-numberPointR, center, radius, paintText);
                canvas.drawCircle(center-numberPointR, center+numberPointR, radius, paintText);

                canvas.drawCircle(center+numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center+numberPointR, center, radius, paintText);
                canvas.drawCircle(center+numberPointR, center+numberPointR, radius, paintText);

                break;
            default:
                canvas.drawCircle(center-numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center-numberPointR, center, radius, paintText);
                canvas.drawCircle(center-numberPointR, center+numberPointR, radius, paintText);

                canvas.drawCircle(center, center-numberPointR, radius, paintText);
                canvas.drawCircle(center, center, radius, paintText);
                canvas.drawCircle(center, center+numberPointR, radius, paintText);

                canvas.drawCircle(center+numberPointR, center-numberPointR, radius, paintText);
                canvas.drawCircle(center+numberPointR, center, radius, paintText);
                canvas.drawCircle(center+numberPointR, center+numberPointR, radius, paintText);

                break;

        }

    }

    public String getNumberString() {
        return numberString;
    }

    /**
     * From here on the square is blue; only a later init resets it to grey. numberString must not
     * be null, since its length is read.
     */
    public void setNumberString(String numberString) {

        this.numberString = numberString;

        paintCycle.setColor(Color.argb(255, 100, 149, 237));


        Rect rect = new Rect();
        paintText.getTextBounds(this.numberString, 0, this.numberString.length(), rect);
        X1 =  (width - rect.width()) / 2 - rect.left;
        Y1 = (width - rect.height()) / 2 + rect.height();

        invalidate();
        requestLayout();
    }
    /**
     * Measures the text at size 48 and scales linearly so that the larger side of the bounds would
     * equal desiredWidth, then halves the result. For example, desiredWidth 100 with bounds 40
     * wide and 30 high gives 120 and then 60. Empty text has zero-width bounds, so the float
     * division gives an infinite size.
     */
    private void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = desiredWidth / bounds.width() * testTextSize;
        if(bounds.height()>bounds.width()){
            desiredTextSize = desiredWidth / bounds.height() * testTextSize;
        }
        desiredTextSize= desiredTextSize*50/100;
        paint.setTextSize(desiredTextSize);
    }


}
