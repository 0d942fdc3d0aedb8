/*
 * Shows lookup groups as rows of name and select size, and reports taps and swipes to the screen
 * that owns the list by adapter position. The list is the caller's own instance, and the adapter
 * never changes it. A tap on the name, the edit icon or the delete icon calls onItemClick,
 * onItemEdit or onItemRemove. A swipe reported by ItemTouchHelperCallback through onItemDissmiss
 * goes to the same onItemRemove as the delete icon.
 */
package com.telvaza.randomnumber.lookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupHead;

import java.util.List;

public class LookupHeadAdapter extends RecyclerView.Adapter<LookupHeadAdapter.ViewHolder> implements ItemTouchHelperCallback.ItemTouchHelperAdapter{
    private static String TAG = LookupHeadAdapter.class.getSimpleName();

    private AppCompatRadioButton lastChecked = null;
    private int lastCheckedPos = 0;
    /**
     * The caller's list instance; the caller changes it and tells the adapter to refresh.
     */
    private List<LookupHead> mList;
    private OnItemClickHandler mClickHandler;
    /**
     * Callbacks that receive the adapter position at the time of the tap.
     */
    public interface OnItemClickHandler {
        void onItemRemove(int idx);
        void onItemEdit(int idx);
        void onItemClick(int idx);
    }
    public LookupHeadAdapter(List<LookupHead> mList, OnItemClickHandler mClickHandler) {
        this.mList = mList;
        this.mClickHandler = mClickHandler;
    }

    @NonNull
    @Override
    public LookupHeadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lookup_head_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LookupHeadAdapter.ViewHolder holder, int position) {
        holder.textviewName.setText(mList.get(position).getName());
        holder.textviewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // stays correct after rows above it are added or removed without a rebind.
                mClickHandler.onItemClick(holder.getAdapterPosition());
            }
        });
        // Concatenating with "" gives the number as text rather than a string resource id.
        holder.textviewSize.setText(""+mList.get(position).getSelectSize());

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        if (this.mList == null) {
            return 0;
        }
        return this.mList.size();
    }

    /**
     * Rebinds one row after the caller has changed that item in place.
     */
    public void toUpdataIndex(int index)
    {
        notifyItemChanged(index);
    }

    @Override
    public void onItemDissmiss(int position) {
        // A swipe asks the handler to delete the row, as the delete icon does; the handler removes
        // it from mList once confirmed, and the rebind below brings the row back until then.
        mClickHandler.onItemRemove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Each holder sets its icon listeners once, when it is created; as an inner class it reaches
     * the adapter's mClickHandler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView textviewName;
        private final AppCompatTextView textviewSize;
        private final AppCompatImageView imageview_edit;
        private final AppCompatImageView imageview_delete;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textviewName = (AppCompatTextView) itemView.findViewById(R.id.textviewName);
            textviewSize = (AppCompatTextView) itemView.findViewById(R.id.textviewSize);

            imageview_edit = (AppCompatImageView) itemView.findViewById(R.id.imageview_edit);
            imageview_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so a recycled holder reports the row it
                    // currently shows.
                    int adapterPosition = getAdapterPosition();
                    mClickHandler.onItemEdit(adapterPosition);
                }
            });

            imageview_delete = (AppCompatImageView) itemView.findViewById(R.id.imageview_delete);
            imageview_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    mClickHandler.onItemRemove(adapterPosition);
                }
            });
        }
    }
}
