/*
 * Fills a grid with one cell per string in the list, reusing recycled cell views. Each cell's
 * NumberView is given its string, a fixed width and height, the caller's text paint, and a circle
 * paint that one adapter instance shares across all its cells. Cell backgrounds alternate light
 * gray and white per row, based on the column count. updateResults swaps in a new list and
 * refreshes the grid. toChangePaintCycleColor recolours the shared circle paint.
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

public class RandomNumberActivityAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> ary_items;

    private int width = 100;
    private int height = 100;

    private int numColumns = 1;

    private Paint paintText;
    /**
     * One Paint object handed to every NumberView, so changing its colour affects every cell that
     * draws with it afterwards.
     */
    private Paint paintCycle;



    public RandomNumberActivityAdapter(Context context,
                                       List<String> list,
                                       int width, int height,
                                       Paint paintText,
                                       int numCols) {

        this.mContext = context;
        this.ary_items = list;

        // Column count used to stripe rows in getView; it should match the grid's own column
        // count.
        this.numColumns = numCols;
        this.width = width;
        this.height = height;

        this.paintText = paintText;
        this.paintCycle = new Paint();
        this.paintCycle.setColor(Color.argb(255,100,100,100));
        this.paintCycle.setAntiAlias(true);
        this.paintCycle.setStyle(Paint.Style.FILL);


    }




    @Override
    public int getCount() {
        return ary_items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; cells read their value straight from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused as is; the layout is inflated only when there is none.
        if (view == null) {
            view = inflater.inflate(R.layout.gridview_layout, null);
        }

        NumberView numberview = (NumberView) view.findViewById(R.id.numberview);


        // Re-initialised on every call, because a recycled view may still hold another position's
        // value.
        numberview.init(ary_items.get(pos),
                width, height, 
                this.paintText,
                this.paintCycle);


        LinearLayout lay = (LinearLayout) view.findViewById(R.id.linearlayout);
        // Stripes whole rows. With 3 columns, positions 0 to 2 are gray, 3 to 5 white, 6 to 8 gray
        // again (6 % 6 = 0 < 3).
        if (pos % (this.numColumns*2) <  this.numColumns) {
            lay.setBackgroundColor(Color.argb(255,200,200,200));
        } else {
            lay.setBackgroundColor(Color.WHITE);
        }


        return view;
    }



    public void updateResults(List<String> results) {
        // Keeps the caller's list object itself rather than a copy, then asks the grid to redraw
        // from it.
        ary_items = results;
        //Triggers the list update
        notifyDataSetChanged();
    }



    public void toChangePaintCycleColor()
    {
        // Switches the shared circle fill to blue. No refresh is triggered here, so visible cells
        // change only when they are redrawn.
        this.paintCycle.setColor(Color.argb(255,100,149,237));
    }



}
