/*
 * Lists filter categories as rows, each with a title and a horizontal nested list of that
 * category's values, built by FiltersAdapter. The constructor looks for the category that contains
 * the given filter. It marks that category with the filter as its default and leaves it out of the
 * row count, recording its index. onBindViewHolder then shifts positions past that index, so the
 * category is never bound.
 */
package com.zalnorex.promocode.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.data.Filter;
import com.zalnorex.promocode.api.data.responses.search_products.FilterCategory;

import java.util.List;

public class FiltersContainerAdapter extends RecyclerView.Adapter<FiltersContainerAdapter.ViewHolder> {

    private List<FilterCategory> mData;
    private LayoutInflater mInflater;
    Filter filter;
    Context context;
    /**
     * Number of categories that do not contain the filter, which is what getItemCount reports.
     */
    int itemsCount = 0;
    /**
     * Index in mData of the category holding the filter, or -1 if none holds it.
     */
    int defaultItemPosition = -1;

    // data is passed into the constructor
    public FiltersContainerAdapter(Context context, List<FilterCategory> data, Filter filter) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.filter = filter;
        this.context = context;

        // For example, with four categories where only index 1 contains the filter, itemsCount
        // ends at 3 and defaultItemPosition at 1. Rows 0, 1 and 2 then bind categories 0, 2 and 3.
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).contains(filter))
                this.itemsCount++;
            else {
                data.get(i).setDefault(filter);
                this.defaultItemPosition = i;
            }
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_tags_container, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // the category holding the default filter is not shown, so skip over it
        if (defaultItemPosition != -1 && position >= defaultItemPosition)
            position++;
        // From here on, position is the index into mData, not the adapter row.
        holder.title.setText(mData.get(position).getTitle());
        // More than two values are laid out in two horizontal rows, otherwise in one. For example,
        // three values give a span count of 2, and two values give 1.
        holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mData.get(position).getValues().size() > 2 ? 2 : 1, RecyclerView.HORIZONTAL));
        // A new nested adapter is made on each bind over the category's own value list. Taps in
        // the nested rows therefore toggle the same Filter objects this list holds.
        holder.recyclerView.setAdapter(new FiltersAdapter(context, mData.get(position).getValues()));

        holder.itemView.setVisibility(View.VISIBLE);


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return itemsCount;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

    }
}
