/*
 * Feeds a list of face strings to a GridView, one DiceView per cell. Each DiceView is drawn at the
 * width given by the activity, using two Paint objects that every cell shares. getView reuses a
 * recycled cell when the grid offers one and reinitialises its DiceView with the value at that
 * position.
 */
package com.telvaza.randomnumber.dice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvaza.randomnumber.R;

import java.util.List;

public class DiceGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> dataList;
    private int width;
    private Paint paintText;
    private Paint paintCycle;

    public DiceGridViewAdapter(Context context, List<String> dataList, int width){
        mContext = context;
        this.dataList = dataList;
        this.width = width;

        // Left at Paint defaults; DiceView receives it as the text paint.
        paintText = new Paint();

        paintCycle = new Paint();
        // Every cell shares this gray fill paint, so a color change reaches all cells as they are
        // redrawn.
        paintCycle.setColor(Color.argb(0xFF, 100, 100, 100));
        paintCycle.setAntiAlias(true);
        paintCycle.setStyle(Paint.Style.FILL);
    }

    public DiceGridViewAdapter(Context mContext, List<String> dataList, int width, Paint paintText, int color){
        this.mContext = mContext;
        this.dataList = dataList;
        this.width = width;
        this.paintText = paintText;

        paintCycle = new Paint();
        paintCycle.setColor(color);
        paintCycle.setAntiAlias(true);
        paintCycle.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int pos) {
        // getView reads items straight from dataList, so no item or id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cellView;

        // Inflating only when no recycled view is given avoids building a new layout for each cell
        // shown while scrolling.
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.dice_gridview_layout, null);
        } else {
            cellView = convertView;
        }

        DiceView diceView = (DiceView) cellView.findViewById(R.id.diceview);
        // Runs for recycled cells too, so each cell shows the value for its current position.
        diceView.init(dataList.get(position),width,paintText,paintCycle);

        return cellView;
    }

    public void updateResults(List<String> result) {
        // Replaces the list reference and asks the grid to redraw; passing the same list, as the
        // activity does, only redraws.
        this.dataList = result;
        notifyDataSetChanged();
    }

    public void toChangePaintCycleColor(){
        // Switches the shared fill to a blue tone, which cells drawn afterwards use.
        paintCycle.setColor(Color.argb(0xFF, 100, 149, 237));
    }
}
