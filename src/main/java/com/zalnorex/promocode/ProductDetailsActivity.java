/*
 * Shows one product's details on top of the product list screen it extends. The inherited list
 * setup runs first; then the same intent filter is treated as the product itself, and its images,
 * prices, end date, coupon and favorite state are bound to views. Buttons share the product as
 * text, open its link in a browser, and toggle its favorite state through a server request.
 * Overriding getOnePageScrolling to true makes the inherited fragment setup pass that flag to the
 * products fragment.
 */
package com.zalnorex.promocode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnorex.promocode.adapters.ImageSliderAdapter;
import com.zalnorex.promocode.api.AddToFavorite;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.smarteist.autoimageslider.SliderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProductDetailsActivity extends ProductsListActivity {


    SliderView sliderView;
    Product product;
    TextView coupon, couponCode, title2, newPrice,
            oldPrice, offerEnds, save, end;
    View link, fav, share;
    ImageView image, favIcon;

    @Override
    public void initInterface() {
        // Runs the inherited setup first, which already uses productParcelableFilter for the title
        // and the products fragment, so receiveExtra must have filled that field before this
        // method runs.
        super.initInterface();
        sliderView = findViewById(R.id.sliderView);
        coupon = findViewById(R.id.coupon);
        couponCode = findViewById(R.id.couponCode);
        link = findViewById(R.id.link);
        title2 = findViewById(R.id.title2);
        favIcon = findViewById(R.id.favIcon);
        newPrice = findViewById(R.id.newPrice);
        oldPrice = findViewById(R.id.oldPrice);
        offerEnds = findViewById(R.id.offerEnds);
        end = findViewById(R.id.end);
        image = findViewById(R.id.image);
        share = findViewById(R.id.share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the name in the saved language, the first image reference and
                // a download line, each on its own line.
                share.putExtra(Intent.EXTRA_TEXT, product.getName(PreferencesManager.getLanguage(getActivity()))
                        + "\n" + product.getFirstImage() + "\nDownload PromoCode app https://download.example/app");

                startActivity(Intent.createChooser(share, "Share using"));
            }
        });

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLink()));
                startActivity(browserIntent);
            }
        });

        couponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLink()));
                startActivity(browserIntent);
            }
        });

        save = findViewById(R.id.save);
        fav = findViewById(R.id.fav);


        // The cast only succeeds when the launching intent wrapped a Product as the filter; any
        // other filter type throws ClassCastException here.
        product = (Product) productParcelableFilter;
        ImageSliderAdapter adapter = new ImageSliderAdapter(getActivity(), product.getMedia());

        sliderView.setSliderAdapter(adapter);

        // A percent of 20 is shown as "20 %".
        save.setText(product.getPercent() + " %");
        title2.setText(product.getName(PreferencesManager.getLanguage(getActivity())));
        // An empty after-price hides both prices and the saving label; the texts below are still
        // set, but only on hidden views.
        if (product.getPriceAfter().equals(""))
            {
                newPrice.setVisibility(View.GONE);
                oldPrice.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
        }
        newPrice.setText(product.getPriceAfter() + " " + product.getCurrency());
        oldPrice.setText(product.getPriceBefore() + " " + product.getCurrency());
        offerEnds.setText(product.getEnd());
        // The date label reads "today" only when the end date string equals today's date formatted
        // as yyyy-MM-dd, for example "2024-05-01" against "2024-05-01"; otherwise the end date.
        if (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()).equals(product.getEnd()))
            end.setText(getResources().getString(R.string.today));
        else
            end.setText(product.getEnd());
        App.showImage(product.getFirstImage(), image);
        favIcon.setSelected(product.getIsFav() == 1);

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the product id turned into text, the stored device id, the
                // action string the product supplies for its current state, and the fixed type
                // Product.
                Map<String, String> params = new HashMap<>();
                params.put("id", product.getId() + "");
                params.put("device_token", PreferencesManager.getDeviceId(getActivity()));
                params.put("action", product.getAddToFavAction());
                params.put("type", "Product");
                new AddToFavorite(params, new BaseApiService.OnApiResponse<GeneralResponse>() {
                    @Override
                    public void onFinish(GeneralResponse response) {
                        if (response.getStatus() == 1) {
                            product.reverseIsFavValue();
                        }
                    }
                }).execute();

                // The icon flips at once from the current flag, before the request answers. The
                // product's own flag is reversed only when the server replies with status 1, so a
                // later tap sees the new value only after that reply.
                favIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                favIcon.setSelected(product.getIsFav() != 1);

            }
        });


        // A null or empty code hides the coupon label, the code and the link with INVISIBLE, which
        // keeps their space in the layout; otherwise all three are shown and the code text is
        // filled in.
        if (product.getCode() == null || product.getCode().equals("")) {
            coupon.setVisibility(View.INVISIBLE);
            couponCode.setVisibility(View.INVISIBLE);
            link.setVisibility(View.INVISIBLE);
        } else {
            coupon.setVisibility(View.VISIBLE);
            couponCode.setVisibility(View.VISIBLE);
            couponCode.setText(product.getCode());
            link.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returning true instead of the base class's null makes getProductsFragment add
     * onePageScrolling to the fragment arguments.
     */
    @Override
    public Boolean getOnePageScrolling() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_product_details;
    }
}
