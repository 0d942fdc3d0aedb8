/*
 * Shows lookup lines by name, one row each, from a list owned by the caller. The delete icon
 * reports the tapped adapter position to the OnItemClickHandler, and the handler decides how the
 * row is removed. onItemDissmiss removes the entry from the shared list itself and animates only
 * that row; it is used by swipes and by handlers that pass removal back to it. In
 * RandomListLineActivity the handler removes the entry itself and rebinds the whole list, so the
 * two paths must not both run for one tap.
 */
package com.telvaza.randomnumber.lookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupLine;

import java.util.ArrayList;
import java.util.List;

public class LookupLineAdapter extends RecyclerView.Adapter<LookupLineAdapter.ViewHolder>  implements ItemTouchHelperCallback.ItemTouchHelperAdapter{
    private static String TAG = LookupLineAdapter.class.getSimpleName();

    /**
     * The caller's own list; removals made here are seen by the caller, and changes made by the
     * caller need a notify call.
     */
    private List<LookupLine> mList;
    private OnItemClickHandler mClickHandler;
    public interface OnItemClickHandler {
        void onItemRemove(int idx);
    }
    public LookupLineAdapter(List<LookupLine> mList, OnItemClickHandler mClickHandler) {
        this.mList = mList;
        this.mClickHandler = mClickHandler;
    }

    @NonNull
    @Override
    public LookupLineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lookup_line_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LookupLineAdapter.ViewHolder holder, int position) {
        // Only the name is shown; a line with an empty name gives an empty row.
        holder.textview1.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (this.mList == null) {
            return 0;
        }
        return this.mList.size();
    }

    public void toUpdataList(ArrayList<LookupLine> newList) {
    }

    public void toUpdataIndex(int index)
    {
        // Rebinds one row after its item was changed in place.
        notifyItemChanged(index);
    }

    @Override
    public void onItemDissmiss(int position) {
        // The entry is removed before the notify so the item count already matches. For example,
        // removing index 2 of 5 leaves 4 rows, and the rows that were at 3 and 4 move to 2 and 3.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView textview1;
        private final AppCompatImageView imageview_delete;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textview1 = (AppCompatTextView) itemView.findViewById(R.id.textview1);

            imageview_delete = (AppCompatImageView) itemView.findViewById(R.id.imageview_delete);
            imageview_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the holder at tap time, so it matches the row now
                    // shown even after earlier removals.
                    int adapterPosition = getAdapterPosition();
                    mClickHandler.onItemRemove(adapterPosition);
                }
            });
        }
    }
}
