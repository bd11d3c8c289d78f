/*
 * Opens ProductDetailsActivity the way a user does. MainActivity's search button starts the search
 * list, a key is searched, the single matching row is tapped, and the intent that tap starts
 * builds the details screen. The tests read its text views, the visibility of prices, coupon and
 * link, the image slider and the related-products list. They also follow the intents started by
 * taps on the link, coupon, share button and a slide. search() and details() feed each other and
 * reuse ProductListTest's main, ids and awaitLoaded; the expected image URL is built from the
 * promocode.api.url property.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnorex.promocode.api.data.responses.get_products.ProductMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Product details (A12) and the full-screen image (A13), opened from a row of the search list as
 * the app opens them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Test
    public void detailsShowTheProductOpenItsLinkShareItAndListRelatedOnes() {
        ProductDetailsActivity details = details(search(), "shirt", 1);
        assertEquals("رجالي", text(details, R.id.title));
        // Joining six views with "|" checks them in one comparison and shows which of them
        // differs.
        assertEquals("قميص قطني|90 SAR|120 SAR|25 %|2027-03-31|SHIRT25",
                text(details, R.id.title2) + "|" + text(details, R.id.newPrice) + "|" + text(details, R.id.oldPrice)
                        + "|" + text(details, R.id.save) + "|" + text(details, R.id.offerEnds) + "|" + text(details, R.id.couponCode));
        assertEquals(View.VISIBLE, details.findViewById(R.id.couponCode).getVisibility());
        assertEquals("2027-03-31", text(details, R.id.end));
        // slides() returns the group inside the slider that holds one child per slide.
        assertEquals(2, slides(details).getChildCount());
        // The related products are those of its sub-category.
        assertEquals("[1, 3]", ProductListTest.ids(details));

        // The link button and the coupon code both start ACTION_VIEW on the product's page; each
        // started intent is popped in turn.
        details.findViewById(R.id.link).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://elegance.example/shirt", started(details));
        details.findViewById(R.id.couponCode).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://elegance.example/shirt", started(details));

        details.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " text/plain",
                chooser.getAction() + " " + share.getAction() + " " + share.getType());
        // The shared text has three lines: the title, the media URL under the API base, and the
        // download line.
        assertEquals("قميص قطني\n" + System.getProperty("promocode.api.url") + "images/placeholder.png\nDownload PromoCode app https://download.example/app",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailsHideThePricesWithoutAfterPriceAndTheCodeWithoutOne() {
        ProductsListActivity list = search();
        ProductDetailsActivity headphones = details(list, "headphones", 7);
        // Without an after-price all three price views are GONE, while the coupon code is still
        // shown.
        assertEquals(View.GONE, headphones.findViewById(R.id.newPrice).getVisibility());
        assertEquals(View.GONE, headphones.findViewById(R.id.oldPrice).getVisibility());
        assertEquals(View.GONE, headphones.findViewById(R.id.save).getVisibility());
        assertEquals(View.VISIBLE, headphones.findViewById(R.id.couponCode).getVisibility());

        ProductDetailsActivity shoes = details(list, "running", 3);
        assertEquals(View.VISIBLE, shoes.findViewById(R.id.newPrice).getVisibility());
        // Without a code, the coupon label, the code and the link are INVISIBLE rather than GONE,
        // so they keep their space in the layout.
        assertEquals(View.INVISIBLE, shoes.findViewById(R.id.coupon).getVisibility());
        assertEquals(View.INVISIBLE, shoes.findViewById(R.id.couponCode).getVisibility());
        assertEquals(View.INVISIBLE, shoes.findViewById(R.id.link).getVisibility());
    }

    @Test
    public void tappingASlideShowsItsImageAlone() {
        ProductDetailsActivity details = details(search(), "shirt", 1);
        // Tapping the first slide starts an intent that carries its ProductMedia, wrapped with
        // Parceler, under the "ProductMedia" key.
        slides(details).getChildAt(0).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(System.getProperty("promocode.api.url") + "images/placeholder.png",
                ((ProductMedia) Parcels.unwrap(intent.getParcelableExtra("ProductMedia"))).getLink());

        // The same intent builds ShowImageActivity, whose image view must end up with a drawable.
        ShowImageActivity image = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        ImageView shown = image.findViewById(R.id.image);
        // The image is drawn once its download is in.
        StandIns.await(() -> shown.getDrawable() != null);
    }

    /** The search screen of MainActivity's search button. */
    static ProductsListActivity search() {
        MainActivity main = ProductListTest.main();
        // The search button starts the list, and the intent it recorded builds
        // ProductsListActivity.
        main.findViewById(R.id.search).performClick();
        return Robolectric.buildActivity(ProductsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Searches the key, taps the row of its one match and opens the details it asks for, related list loaded. */
    static ProductDetailsActivity details(ProductsListActivity list, String key, int id) {
        EditText search = list.findViewById(R.id.search);
        // Setting the text and then firing IME_ACTION_SEARCH reaches the list's editor-action
        // handling the same way the keyboard's search key would.
        search.setText(key);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The wait demands exactly this one id, because when a list is reused for a second search,
        // the earlier result may still be shown.
        StandIns.await(() -> rows.getChildCount() > 0 && ProductListTest.ids(list).equals("[" + id + "]"));
        // The only row is the match, so tapping the first child opens its details.
        rows.getChildAt(0).performClick();
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // awaitLoaded takes a ProductsListActivity, so the details screen is awaited by the same
        // centerLoading and recyclerView ids as the list.
        ProductListTest.awaitLoaded(details);
        return details;
    }

    static ViewGroup slides(ProductDetailsActivity details) {
        // The slider's first child is the group that holds one view per slide.
        return (ViewGroup) ((ViewGroup) details.findViewById(R.id.sliderView)).getChildAt(0);
    }

    static String text(ProductDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    static String started(ProductDetailsActivity details) {
        // Pops the next started intent; its action and data string are joined by a space for a
        // single comparison.
        Intent intent = shadowOf(details).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }
}
