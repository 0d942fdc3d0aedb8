/*
 * Supplies the swipe behaviour for a RecyclerView through ItemTouchHelper and reports each
 * completed swipe to an ItemTouchHelperAdapter by row position. Dragging is off: onMove refuses
 * every move and the drag flags are 0, so only swipes toward the start edge are accepted. While a
 * row is being swiped it is shaded light gray. A coloured strip is drawn behind the part of the
 * row the swipe has uncovered, and the background is reset when the row is released.
 */
package com.telvaza.randomnumber.lookup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback{

    private ItemTouchHelperAdapter adapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter){ this.adapter = adapter; }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // START is the left edge in left-to-right layouts and the right edge in right-to-left
        // layouts, so dX is negative in the first case and positive in the second.
        final int swipeFlags = ItemTouchHelper.START;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter decides what a swipe does; the head adapter passes it to its click handler,
        // and the line adapter removes the row.
        adapter.onItemDissmiss(viewHolder.getAdapterPosition());
    }


    //해당 아이템 선택시 배경색 변경
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the state is idle, so this check also prevents coloring a
        // missing row.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            viewHolder.itemView.setBackgroundColor( Color.LTGRAY  );
        }
    }

    //아이템 원래대로 되돌릴때 배경색 변경
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Color 0 is fully transparent, which removes the gray set in onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(0);
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            float height = (float) itemView.getBottom() - (float) itemView.getTop();
            // A third of the row height; for example, a 150 px row gives 50, so the icon
            // rectangles are 50 px squares inset 50 px from the edges.
            float width = height / 3;
            Paint p = new Paint();
            if (dX > 0) {
                p.setColor(Color.parseColor("#388E3C"));
                RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                c.drawRect(background, p);
                RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2*width, (float) itemView.getBottom() - width);
            } else if (dX < 0) {    // Swiping to the left
                p.setColor(Color.parseColor("#D32F2F"));
                // Covers the strip from the row's right edge moved by dX to its right edge; for
                // example, with right 1080 and dX -200 it paints 880 to 1080.
                RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                c.drawRect(background, p);
                RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width ,(float) itemView.getTop() + width,(float) itemView.getRight() - width,(float)itemView.getBottom() - width);
            }
        }
        // The super call draws the row moved by dX after the strip, so the row is drawn over the
        // background.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                actionState, isCurrentlyActive);
    }


    /**
     * Implemented by both list adapters so this callback can report a swipe without knowing which
     * list it belongs to.
     */
    public interface ItemTouchHelperAdapter{
        public void onItemDissmiss(int position);
    }
}
