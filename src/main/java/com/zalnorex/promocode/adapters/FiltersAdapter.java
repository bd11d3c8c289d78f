/*
 * Shows a list of Filter objects as tappable tag rows, each displaying the filter's value.
 * Selection is kept in each filter's request object, not in the adapter. A tap flips that flag and
 * restyles the tapped row directly, without notifying the adapter. Any later bind reads the same
 * flag, so the row's look always follows the model.
 */
package com.zalnorex.promocode.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.data.Filter;

import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {

    /**
     * Backing filters, held by reference and not copied. Row positions index straight into this
     * list, and each item's request object carries the selected flag that the rows render.
     */
    private List<Filter> mData;
    private LayoutInflater mInflater;
    /**
     * Used to resolve the drawables and colours that mark a tag as selected or not selected.
     */
    Context context;

    // data is passed into the constructor
    public FiltersAdapter(Context context, List<Filter> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_tag, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        // Rows show the filter value text, styled as selected or not, and restyled when tapped.
        holder.title.setText(mData.get(position).getValue());
        // A selected filter gets the bordered tag drawable and accent text, and an unselected one
        // gets the not-selected drawable and gray text. The click handler below applies the same
        // two pairs, so any style change must be made in both places.
        holder.title.setBackground(context.getResources().getDrawable(mData.get(position).getRequest().isSelected() ? R.drawable.layout_border_tag : R.drawable.layout_border_tag_not_selected));
        holder.title.setTextColor(context.getResources().getColor(mData.get(position).getRequest().isSelected() ? R.color.colorAccent : R.color.gray_ddd));

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the model flag first so the branch below reads the new value. For example,
                // a selected tag becomes unselected and switches to the gray style.
                mData.get(position).getRequest().setSelected(!mData.get(position).getRequest().isSelected());
                if (mData.get(position).getRequest().isSelected()) {
                    holder.title.setBackground(context.getResources().getDrawable(R.drawable.layout_border_tag));
                    holder.title.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.title.setBackground(context.getResources().getDrawable(R.drawable.layout_border_tag_not_selected));
                    holder.title.setTextColor(context.getResources().getColor(R.color.gray_ddd));
                }
            }
        });

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per filter. An empty list shows no rows.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated row layout must contain a view with id title, which every bind writes
            // to.
            title = itemView.findViewById(R.id.title);
        }

    }
}
