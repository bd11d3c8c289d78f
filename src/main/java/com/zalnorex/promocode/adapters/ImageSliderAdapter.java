/*
 * Supplies product images to an auto image slider. Each page loads its media link into an
 * ImageView through App.showImage. Tapping a page opens ShowImageActivity with that ProductMedia
 * wrapped by Parceler under the "ProductMedia" extra. The constructor copies the given items into
 * its own ArrayList, while renewItems replaces that list with the caller's list itself. Add,
 * delete and renew all call notifyDataSetChanged so the slider redraws every page.
 */
package com.zalnorex.promocode.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnorex.promocode.App;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.ShowImageActivity;
import com.zalnorex.promocode.api.data.responses.get_products.ProductMedia;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ImageSliderAdapter
        extends SliderViewAdapter<ImageSliderAdapter.SliderAdapterVH> {

    /**
     * Starts as an empty ArrayList, so a slider with no images simply has a count of 0.
     */
    private List<ProductMedia> images = new ArrayList<>();
    private Context context;

    public ImageSliderAdapter(Context context, List<ProductMedia> images) {
        this.context = context;
        this.images.addAll(images);
    }

    public void renewItems(List<ProductMedia> sliderItems) {
        // From here on, addItem and deleteItem change the list the caller passed in.
        this.images = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // position must be between 0 and getCount() - 1, or List.remove throws
        // IndexOutOfBoundsException.
        this.images.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(ProductMedia sliderItem) {
        this.images.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not applied to
        // the page view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        App.showImage(images.get(position).getLink(), viewHolder.image);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowImageActivity.class);
                // The receiving activity must unwrap the extra with Parcels under the same
                // "ProductMedia" key.
                intent.putExtra("ProductMedia", Parcels.wrap(images.get(position)));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return images.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        /**
         * Target view for App.showImage. The page layout must contain a view with id image.
         */
        ImageView image;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            // Kept so onBindViewHolder can attach the click listener to the page root.
            this.itemView = itemView;
        }
    }

}
