package com.telvaza.randomnumber.luckywheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The lucky wheel: one slice per item, spun by rotateTo until the chosen slice is at the top.
 */
public class LuckyWheelPieView extends View {

    public interface PieRotateListener {
        void rotateDone(int index);
    }

    public LuckyWheelPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieRotateListener(PieRotateListener listener) {
    }

    public void setPieBackgroundColor(int color) {
    }

    public void setTopTextPadding(int padding) {
    }

    public void setBorderColor(int color) {
    }

    public void setBorderWidth(int width) {
    }

    public void setPieTextColor(int color) {
    }

    public void setData(List<String> data) {
    }

    public void setRound(int round) {
    }

    public void rotateTo(int index) {
    }

    public void toCancel() {
    }
}
