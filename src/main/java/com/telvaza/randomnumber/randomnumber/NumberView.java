/*
 * Draws one grid cell: a disc of 85% of the radius with a string centred over it, at a size set by
 * init rather than by layout. init takes its paints from the caller. An empty string gets a grey
 * circle paint of its own; any other string uses the caller's circle paint as is. setNumberString
 * replaces the text and turns the held circle paint blue, which also recolours every other view
 * holding the same paint.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class NumberView extends View {
    private Paint paintText = new Paint();//是數字資料本身
    private Paint paintCycle = new Paint();//內部圓顏色
    private float X1=0;
    private float Y1=0;
    private float radius=50;//圓半徑
    /**
     * Defaults used only until init supplies real values.
     */
    private String numberString="ASD";
    private int width=100;
    private int height=100;

    public NumberView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void init(String numberString, int w, int h, Paint paintText, Paint paintCycle){
        width=w;
        height=h;
        this.paintText = paintText;
        // Integer division: for example, a w of 75 gives a radius of 37.
        this.radius = width/2;
        this.numberString = numberString;
        Rect myRect = new Rect();
        paintText.getTextBounds(this.numberString,0,this.numberString.length(),myRect);

        // Centres the text box: the left offset is subtracted, and the height is added because
        // drawText places the baseline.
        X1=(this.width-myRect.width())/2-myRect.left;
        Y1=(this.height-myRect.height())/2+myRect.height();

        // Empty cells get a separate paint, so recolouring the shared paint never reaches them.
        if(this.numberString.equals("")){
            this.paintCycle = new Paint();//畫筆
            this.paintCycle.setColor(Color.argb(255,100,100,100));//設定畫筆顏色,透明度
            this.paintCycle.setAntiAlias(true);
            this.paintCycle.setStyle(Paint.Style.FILL);//充滿畫筆顏色
        }else{
            this.paintCycle = paintCycle;
        }


        invalidate();//功能就是刷新整個視圖的顯示。當動態改變view的大小，位置或者其它屬性的時候所要用的
        requestLayout();//用於重新計算視圖的大小、位置style等屬性
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the size from init regardless of the parent's constraints.
        setMeasuredDimension(width, height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(radius, radius, radius*85/100,paintCycle);
        canvas.drawText(numberString, X1, Y1, paintText);
    }

    public String getNumberString() {
        return numberString;
    }

    public void setNumberString(String numberString) {
        this.numberString = numberString;
        // Recolours whichever paint this view holds. When that is the adapter's shared paint,
        // every non-empty cell turns blue on its next draw.
        paintCycle.setColor(Color.argb(255,100,149,237));//設定畫筆顏色,透明度
        Rect myRect = new Rect();
        // Measures with the text size of the paint passed to init.
        paintText.getTextBounds(this.numberString,0,this.numberString.length(),myRect);
        X1=(this.width-myRect.width())/2-myRect.left;
        Y1=(this.height-myRect.height())/2+myRect.height();
        invalidate();//功能就是刷新整個視圖的顯示。當動態改變view的大小，位置或者其它屬性的時候所要用的
        requestLayout();
    }
}
