/*
 * Checks, under Robolectric, the model and filter rules the product screens depend on. Models
 * parsed from the JSON constants travel through a real Parcel by way of Parceler and are compared
 * as Gson JSON before and after. Search requests are flattened by groups() into one bracketed
 * string, so a whole filter tree compares in a single assertion. categories() builds filter
 * categories of two values each, and these feed SelectedFilters, FiltersAdapter and
 * FiltersContainerAdapter. The last test pins the day counting of DateUtil.diff across a clock
 * change, and the text Product.getDateDifference gives.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnorex.promocode.adapters.FiltersAdapter;
import com.zalnorex.promocode.adapters.FiltersContainerAdapter;
import com.zalnorex.promocode.api.data.Filter;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.ProductSubCategory;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.api.data.requests.search_product_request.AllProducts;
import com.zalnorex.promocode.api.data.requests.search_product_request.FilterNestedRequest;
import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;
import com.zalnorex.promocode.api.data.requests.search_product_request.SelectedFilters;
import com.zalnorex.promocode.api.data.responses.search_products.FilterCategory;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;
import com.zalnorex.promocode.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The rules the product screens rest on: the models they hand each other through a real Parcel,
 * the search built from a screen's filter and the chosen filters, the filter categories shown
 * without the screen's own, and the days left of an offer.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * One instance both parses the fixtures and serialises for the parcel comparison, so both
     * sides follow the same field rules.
     */
    static final Gson GSON = new Gson();
    /**
     * A store with id 2; PRODUCT embeds it, so id 2 is the value the store search of both the
     * store and the product must carry.
     */
    static final String STORE = "{\"id\":2,\"category_id\":1,\"name\":\"خطوة\",\"name_en\":\"Step\",\"logo\":\"l.png\","
            + "\"logo_link\":\"l.png\",\"phone\":\"+9665\",\"website\":\"step.example\",\"count_products\":2,\"is_fav\":1,"
            + "\"branches\":[{\"address_latitude\":21.5,\"address_longitude\":39.1}]}";
    /**
     * product_category_id 4 and store_id 2 are what the category and store searches expect; the
     * media list, nested store and product_category give the parcel round trip nested lists and
     * objects to carry.
     */
    static final String PRODUCT = "{\"id\":3,\"product_category_id\":4,\"store_id\":2,\"name\":\"حذاء\",\"name_en\":\"Shoes\","
            + "\"price_before\":\"300\",\"price_after\":\"210\",\"percent\":30,\"currency\":\"SAR\",\"start\":\"2026-12-10\","
            + "\"end\":\"2027-01-15\",\"code\":\"RUN\",\"link\":\"https://step.example/run\",\"locked\":false,\"is_fav\":1,"
            + "\"media\":[{\"link\":\"a.png\"},{\"link\":\"b.png\"}],\"store\":" + STORE + ","
            + "\"product_category\":{\"name\":\"رجالي\",\"name_en\":\"Men\",\"sub_categories\":[{\"id\":4,\"name_en\":\"Men\"}]}}";
    /**
     * Sub-category id 4 matches the product's category, so both must yield the same category
     * search; children adds a nested list.
     */
    static final String CATEGORY = "{\"id\":4,\"parent_id\":1,\"name\":\"رجالي\",\"name_en\":\"Men\",\"is_fav\":0,"
            + "\"children\":[{\"id\":11,\"name\":\"أحذية\"}]}";

    /** Written to a Parcel as the extras are, and read back through the wrapper's CREATOR. */
    static Object throughParcel(Object value) {
        // The Parcel comes from the platform pool and is recycled once read.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(value), 0);
        // Writing leaves the position at the end of the data, so it must be rewound before reading
        // or nothing would be read.
        parcel.setDataPosition(0);
        // The test class loader lets readParcelable resolve the Parceler wrapper class, and unwrap
        // then returns the model inside it.
        Object read = Parcels.unwrap(parcel.readParcelable(SearchRulesTest.class.getClassLoader()));
        parcel.recycle();
        return read;
    }

    static void assertSurvivesParcel(Object value) {
        // Equality is judged on Gson JSON, so the models need no equals(); any field Gson
        // serialises must come back unchanged, while a field Gson skips goes unchecked.
        assertEquals(GSON.toJson(value), GSON.toJson(throughParcel(value)));
    }

    /** The groups of the search as the server reads them: attr=value per request. */
    static String groups(ProductsSearchRequest request) {
        // Each group becomes a list of attr+cond+value strings, so attr products.store_id, cond =
        // and value 2 give products.store_id=2. List.toString then brackets and comma-separates
        // them: one group of one request reads [[products.store_id=2]], and no groups at all reads
        // [].
        List<List<String>> groups = new ArrayList<>();
        for (FilterNestedRequest group : request.getFinalFilters()) {
            List<String> requests = new ArrayList<>();
            for (FilterRequest r : group.getNested_filters())
                requests.add(r.getAttr() + r.getCond() + r.getValue());
            groups.add(requests);
        }
        return groups.toString();
    }

    static List<FilterCategory> categories(String... titlesAndStores) {
        // Each title gives one category with two values: requests on attr products.<title> with
        // cond = and values 1 and 2, labelled one and two. A comma goes before every entry except
        // the first, which is detected by the builder holding only the opening bracket. The
        // TypeToken gives Gson the generic list type.
        StringBuilder json = new StringBuilder("[");
        for (String title : titlesAndStores)
            json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(title).append("\",\"values\":[")
                    .append("{\"request\":{\"attr\":\"products.").append(title).append("\",\"cond\":\"=\",\"value\":1},\"value\":\"one\"},")
                    .append("{\"request\":{\"attr\":\"products.").append(title).append("\",\"cond\":\"=\",\"value\":2},\"value\":\"two\"}]}");
        return GSON.fromJson(json.append("]").toString(), new TypeToken<List<FilterCategory>>() {}.getType());
    }

    /**
     * Every model tried here, and the search request derived from a sub-category, must come back
     * from the Parcel with identical Gson JSON.
     */
    @Test
    public void modelsSurviveTheParcel() {
        assertSurvivesParcel(GSON.fromJson(PRODUCT, Product.class));
        assertSurvivesParcel(GSON.fromJson(STORE, Store.class));
        assertSurvivesParcel(GSON.fromJson(CATEGORY, ProductSubCategory.class));
        assertSurvivesParcel(new AllProducts("all"));
        assertSurvivesParcel(GSON.fromJson(CATEGORY, ProductSubCategory.class).getProductsSearchRequest());
    }

    /**
     * Each screen's own filter becomes exactly one group of one request. A sub-category and a
     * product both give category 4, and a store gives store 2. AllProducts gives no group at all.
     */
    @Test
    public void screenFiltersBuildTheSearch() {
        assertEquals("[[products.product_category_id=4]]",
                groups(GSON.fromJson(CATEGORY, ProductSubCategory.class).getProductsSearchRequest()));
        assertEquals("[[products.product_category_id=4]]", groups(GSON.fromJson(PRODUCT, Product.class).getProductsSearchRequest()));
        assertEquals("[[products.store_id=2]]", groups(GSON.fromJson(STORE, Store.class).getProductsSearchRequest()));
        // On a product, getProductsSearchRequest filters by its category, while
        // getProductSearchRequest filters by its store_id.
        assertEquals("[[products.store_id=2]]", groups(GSON.fromJson(PRODUCT, Product.class).getProductSearchRequest()));
        assertEquals("[]", groups(new AllProducts("all").getProductsSearchRequest()));
        // With no group, getFirstFilter answers null.
        assertNull(new AllProducts("all").getProductsSearchRequest().getFirstFilter());
    }

    @Test
    public void chosenFiltersBuildOneGroupPerChosenCategory() {
        List<FilterCategory> categories = categories("category_id", "store_id", "brand_id");
        SelectedFilters selected = new SelectedFilters();
        selected.setFilterCategories(categories);
        // No category has a default or a selected value yet, so the selection counts as empty.
        assertTrue(selected.isEmpty());

        // A default set on a category counts as chosen and yields a group holding that request.
        categories.get(0).setDefault(new Filter(new FilterRequest("products.category_id", "=", 2)));
        // Two selected values of one category share a single group, so brand 1 and brand 2 go out
        // together. The untouched store category adds no group.
        categories.get(2).getValues().get(0).getRequest().setSelected(true);
        categories.get(2).getValues().get(1).getRequest().setSelected(true);
        assertFalse(selected.isEmpty());
        // Groups follow category order: category_id first, then brand_id.
        assertEquals("[[products.category_id=2], [products.brand_id=1, products.brand_id=2]]",
                groups(selected.getProductSearchRequest()));
    }

    /**
     * With a store filter on the screen, the store_id category is left out; with no screen filter,
     * all three titles show.
     */
    @Test
    public void filtersLeaveOutTheCategoryOfTheScreensFilter() {
        assertEquals("[category_id, brand_id]", shownTitles(new Filter(new FilterRequest("products.store_id", "=", 2))));
        assertEquals("[category_id, store_id, brand_id]", shownTitles(null));
    }

    /**
     * A tag's title colour follows its request's selected flag at bind time: accent when selected,
     * gray when not.
     */
    @Test
    public void tagsShowTheirSelectionWhenBound() {
        List<Filter> values = categories("brand_id").get(0).getValues();
        values.get(1).getRequest().setSelected(true);
        FiltersAdapter adapter = new FiltersAdapter(RuntimeEnvironment.getApplication(), values);
        FiltersAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView tag = holder.itemView.findViewById(R.id.title);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(TabsTest.color(R.color.colorAccent), tag.getCurrentTextColor());
        // The same holder is bound first to the selected value and then to the unselected one.
        // This proves the gray is set explicitly, so a reused holder cannot keep the accent.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(TabsTest.color(R.color.gray_ddd), tag.getCurrentTextColor());
    }

    /**
     * Creates and binds one holder per item the adapter reports and collects each title, so a
     * left-out category shows only by its absence from the list.
     */
    static String shownTitles(Filter screenFilter) {
        List<FilterCategory> categories = categories("category_id", "store_id", "brand_id");
        FiltersContainerAdapter adapter = new FiltersContainerAdapter(RuntimeEnvironment.getApplication(), categories, screenFilter);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FiltersContainerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }
        // Besides hiding the store category, the adapter must mark that category's value 2, the
        // screen filter's value, as default.
        if (screenFilter != null)
            assertTrue(categories.get(1).getValues().get(1).getRequest().isDefault());
        return titles.toString();
    }

    @Test
    public void daysLeftOfAnOffer() {
        // diff counts whole days from the first date to the second: 10 to 20 January gives 10, and
        // 25 January to 5 February gives 11 across the month. An end before the start gives -1,
        // and so does a date it cannot parse.
        assertEquals(10, DateUtil.diff("2024-01-10", "2024-01-20"));
        assertEquals(11, DateUtil.diff("2024-01-25", "2024-02-05"));
        assertEquals(-1, DateUtil.diff("2024-01-20", "2024-01-10"));
        assertEquals(-1, DateUtil.diff("2024-01", "2024-01-20"));
        // The default zone is saved and restored in finally, so the Berlin zone cannot leak into
        // later tests in the same JVM.
        TimeZone zone = TimeZone.getDefault();
        // In this zone there are only 71 hours from 30 March to 2 April, and 71 divided by 24
        // truncates to 2, so diff must count calendar days to reach 3.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // Clocks go forward on 2024-03-31, a day of 23 hours.
            assertEquals(3, DateUtil.diff("2024-03-30", "2024-04-02"));
        } finally {
            TimeZone.setDefault(zone);
        }

        Product product = new Product();
        // Today's date, formatted in the default zone, leaves 0 days, which shows as the text 0.
        product.setEnd(new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new Date()));
        assertEquals("0", product.getDateDifference(RuntimeEnvironment.getApplication()));
        // A missing end date gives an empty text rather than an error.
        product.setEnd(null);
        assertEquals("", product.getDateDifference(RuntimeEnvironment.getApplication()));
        // A past end date shows the expired string instead of a negative count.
        product.setEnd("2020-01-01");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.offer_expired),
                product.getDateDifference(RuntimeEnvironment.getApplication()));
    }
}
