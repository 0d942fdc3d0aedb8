/*
 * Feeds a list of strings into a grid, one NumberView cell per string, all of the same given size.
 * Every cell uses the same text paint and one shared circle paint. Recycled views are reused and
 * re-initialised with the item at their position. updateResults swaps in a new list and refreshes
 * the grid. toChangePaintCycleColor recolours the shared circle paint, which changes each cell
 * holding that paint the next time it draws.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telvaza.randomnumber.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> ary_items;
    private Paint paintText;//數字畫筆
    /**
     * This single Paint goes to every non-empty cell, so changing its colour changes all of them
     * at once.
     */
    private Paint paintCycle;//內部圓顏色
    private int width;
    private int height;
    private int numColumns;//行數

    public GridViewAdapter(Context mContext, List<String> ary_items, int w, int h, Paint paintText, int numColumns){
        this.mContext = mContext;
        this.ary_items = ary_items;
        this.numColumns = numColumns;
        this.width = w;
        this.height = h;
        this.paintText = paintText;
        paintCycle = new Paint();
        paintCycle.setColor(Color.argb(255,100,100,100));//設定畫筆顏色,透明度
        paintCycle.setAntiAlias(true);
        paintCycle.setStyle(Paint.Style.FILL);//充滿畫筆顏色
    }

    @Override
    public int getCount() {
        // The count follows whatever list is current, including one set later by updateResults.
        return ary_items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // A layout is inflated only when nothing is recycled; a reused view keeps its
            // NumberView and is re-initialised below.
            view = inflater.inflate(R.layout.gridview_layout, null);
        }

        NumberView numberView = (NumberView) view.findViewById(R.id.numberview);
        // Each call re-initialises the cell with the item at i, so a recycled view never keeps an
        // old number.
        numberView.init(ary_items.get(i),width,height,paintText, paintCycle);

        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.linearlayout);
        boolean setColor = (i%(numColumns*2))<numColumns;

        return view;
    }

    public void updateResults(List<String> results) {
        // The given list is kept by reference; notifyDataSetChanged makes the grid ask again for
        // its count and views.
        this.ary_items = results;
        notifyDataSetChanged();
    }

    public void toChangePaintCycleColor(){
        // Switches the shared circle colour from grey to blue. No redraw is requested here, so
        // cells show the change when they next draw.
        paintCycle.setColor(Color.argb(255,100,149,237));
    }

}
