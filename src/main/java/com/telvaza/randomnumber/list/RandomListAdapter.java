/*
 * Shows each string of a list as one text row inflated from activity_random_list_item.
 */
package com.telvaza.randomnumber.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaza.randomnumber.R;

import java.util.List;

public class RandomListAdapter extends RecyclerView.Adapter<RandomListAdapter.ViewHolder>{

    /**
     * Keeps the caller's list reference rather than a copy, so the owner's changes appear after a
     * notify call.
     */
    private List<String> mList;
    private static String TAG="RandomListAdapter";

    public RandomListAdapter(List<String> list){
        this.mList = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final AppCompatTextView textview1;

        public ViewHolder(View view1){
            super(view1);
            textview1 = view1.findViewById(R.id.textview1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_random_list_item,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String data = mList.get(position);
        holder.textview1.setText(data);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if(mList==null){
            return 0;
        }
        return mList.size();
    }

    /**
     * Redraws only the row at index, leaving the others untouched.
     */
    public void toUpdataIndex(int index){
        notifyItemChanged(index);
    }
}
