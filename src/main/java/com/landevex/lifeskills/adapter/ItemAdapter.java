/*
 * Binds an array of titles to a grid of buttons, one per title, each inflated from
 * adapter_main_item. Because the adapter uses the raw RecyclerView.Adapter type, onBindViewHolder
 * casts each holder back to the ItemViewHolder that createItemHolder made. It only sets each
 * button's text and attaches no click handling.
 */
package com.landevex.lifeskills.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landevex.lifeskills.R;

public class ItemAdapter extends RecyclerView.Adapter {
    private String[] titles;
    private Activity activity;

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        Button nameButton;

        private ItemViewHolder(View itemView) {
            super(itemView);
            nameButton = itemView.findViewById(R.id.item_name);
        }
    }

    public ItemAdapter(String[] titles,Activity activity){

        this.titles = titles;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The item count follows the array length, so titles[position] in bindItem stays in range.
        return titles.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder)holder,position);
    }

    public void bindItem(ItemViewHolder viewHolder,int position){
        viewHolder.nameButton.setText(titles[position]);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent,int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_main_item,parent,false);
        return new ItemViewHolder(view);
    }


}
