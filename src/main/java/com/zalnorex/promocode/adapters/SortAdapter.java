package com.zalnorex.promocode.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.data.responses.system_config.Sort;
import com.zalnorex.promocode.dialogs.SortDialog;

import java.util.ArrayList;

/**
 * Lists the saved sort options by their display names; tapping one hands its request to the
 * caller.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {

    private ArrayList<Sort> mData;
    private LayoutInflater mInflater;
    SortDialog.OnApply onApply;

    // data is passed into the constructor
    public SortAdapter(Context context, ArrayList<Sort> data, SortDialog.OnApply onApply) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.onApply = onApply;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_sort, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The display name comes from the config, already in the language it was asked in.
        holder.title.setText(mData.get(position).getDisplayName());

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onApply.apply(mData.get(position).getRequest());
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

    }
}
