/*
 * Draws a fixed-size panel with a translucent dark background, an orange disc, a pale wedge that
 * grows clockwise from the top by sweepAngle, and a centred number. init sets the text size once,
 * so the longer of the max and min values fills half the view width. It also creates the paints,
 * text bounds and arc rectangle, so it must run before drawing or setNumberString. setSweepAngle
 * and setNumberString then change what later draws show.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class NumberRunView extends View {
    private Paint paintText;//是數字資料本身
    private Paint paintCycle;//內部圓顏色
    private Paint paintRectF;//扇形顏色
    private Rect myRect;//數字資料框
    private RectF rectF;
    private float sweepAngle;//角度
    private static String TAG = "NumberRunView";

    private float X1=0;
    private float Y1=0;
    /**
     * The disc and wedge are centred at (radius, radius), the middle of the top square of side
     * width.
     */
    private float radius=1;//圓半徑
    private String numberString;
    private int width=10;
    private int height=10;
    private Context context;

    public NumberRunView(Context context, int w, int h) {
        super(context);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        width = w;
        height = h;
        // Integer division: a width of 301 gives a radius of 150.
        radius = width/2;
    }

    public void init(RandomDto randomDto){
        // The text size is chosen for the longer string; for example, with max 9 and min -10 it is
        // sized for "-10".
        numberString = ""+randomDto.getNumberMax();//要顯示在圓環內的數字
        String numberMinString = ""+randomDto.getNumberMin();
        if(numberMinString.length()>numberString.length()) numberString = numberMinString;
        myRect = new Rect();
        paintText = new Paint();
        paintText.setColor(Color.CYAN);//設定畫筆顏色,透明度
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.LEFT);
        // The font size is fixed here, and later setNumberString calls keep it.
        setTextSizeForWidth(paintText,width,numberString);
        paintText.getTextBounds(numberString,0,numberString.length(),myRect);

        // X subtracts the bounds' left offset, and Y adds the text height because drawText takes
        // the baseline. For example, width 200, text width 80 and left 4 give X1 = 60 - 4 = 56.
        X1=(width-myRect.width())/2-myRect.left;
        Y1=(height-myRect.height())/2+myRect.height();

        paintCycle = new Paint();//內部圓顏色
        paintCycle.setColor(Color.argb(255,255,77,0));//設定畫筆顏色,透明度
        paintCycle.setAntiAlias(true);
        paintCycle.setStyle(Paint.Style.FILL);//充滿畫筆顏色

        paintRectF = new Paint();//扇形顏色
        paintRectF.setColor(Color.argb(50,255,255,255));//設定畫筆顏色,透明度
        paintRectF.setAntiAlias(true);
        paintRectF.setStyle(Paint.Style.FILL);//充滿畫筆顏色

        // Inset 15% of the radius with a side of 1.7 × radius, so the wedge matches the 85% disc;
        // for example, radius 100 gives the range 15 to 185.
        float rectFLeft = radius*15/100;
        rectF  = new RectF();
        rectF.left=rectFLeft;
        rectF.top=rectFLeft;
        rectF.right=rectFLeft+radius*85/100*2;
        rectF.bottom=rectFLeft +radius*85/100*2;
        sweepAngle = 0;//角度
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the view always measures width × height.
        setMeasuredDimension(width, height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.argb(180,0,0,0));//設定畫布背景顏色,透明度

        canvas.drawCircle(radius, radius, radius*85/100,paintCycle);
        // Starts at -90 degrees, the top, and useCenter makes a pie wedge; for example, a
        // sweepAngle of 90 fills the upper-right quarter.
        canvas.drawArc(rectF, -90, sweepAngle, true, paintRectF);

        canvas.drawText(numberString, X1, Y1, paintText);
    }

    public void setSweepAngle(float sweepAngle) {
        // No redraw is requested here; the new angle appears on the next draw, for example after
        // setNumberString.
        this.sweepAngle = sweepAngle;
    }

    public void setNumberString(String numberString) {
        this.numberString = numberString;
        // Reuses the Rect and the text size set by init.
        paintText.getTextBounds(numberString,0,numberString.length(),myRect);
        //重新計算矩型式核心位置
        X1=(width-myRect.width())/2-myRect.left;
        Y1=(height-myRect.height())/2+myRect.height();
        invalidate();
    }

    private static void setTextSizeForWidth(Paint paint, float desiredWidth,
                                            String text) {
        // Measure with a fixed test size, then scale to the desired width
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Scales the test size linearly. If the text measures 100 px wide at size 48 and
        // desiredWidth is 300, this gives 144, which the last step halves to 72.
        float desiredTextSizeWidth = testTextSize * desiredWidth / bounds.width();//對比螢幕與顯示長的比例
        float desiredTextSizeHeight = testTextSize * desiredWidth / bounds.height();//對比螢幕與顯示高的比例
        // The height-based size is used only when the text is taller than it is wide. Both sizes
        // divide desiredWidth by a measured side, and the result is halved.
        paint.setTextSize((bounds.height() > bounds.width() ? desiredTextSizeHeight : desiredTextSizeWidth)*50/100);
    }
}
