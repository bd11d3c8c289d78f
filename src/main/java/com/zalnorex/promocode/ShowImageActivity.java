/*
 * Displays one product image: receiveExtra unwraps the ProductMedia extra, and initInterface
 * passes its link to App.showImage for the image view.
 */
package com.zalnorex.promocode;

import com.zalnorex.promocode.api.data.responses.get_products.ProductMedia;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;

import org.parceler.Parcels;

public class ShowImageActivity extends BaseActivity {

    ProductMedia productMedia;

    @Override
    public int getLayout() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initInterface() {

        App.showImage(productMedia.getLink(), findViewById(R.id.image));
    }

    @Override
    public void receiveExtra() {
        productMedia = Parcels.unwrap(getIntent().getParcelableExtra("ProductMedia"));
    }
}
