/*
 * Models a product offer that Gson maps from JSON and Parceler can parcel, with fields for names,
 * prices, media, store and category. Two category id fields come from differently spelled JSON
 * keys, and getProductCategoryId prefers the first one present. The class also builds
 * single-filter ProductsSearchRequests by category or by store. Display helpers give the favourite
 * action, the localized name, a cleaned price and the days left before the end date.
 */
package com.zalnorex.promocode.api.data;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;
import com.zalnorex.promocode.api.data.responses.get_products.ProductMedia;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;
import com.zalnorex.promocode.util.DateUtil;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Product extends BaseStructure implements ProductParcelableFilter {
    /**
     * New products start locked. Parceling keeps the current value through a 1/0 int.
     */
    public boolean locked = true;
    @Expose
    String link;
    @Expose
    String code;

    /**
     * This key, spelled "categoty", is kept apart from product_category_id. Either one may carry
     * the category.
     */
    @SerializedName("product_categoty_id")
    Integer productCategotyId;


    public Product() {
    }

    /**
     * link, diff and productCategoryId are not set here, and locked keeps its default of true.
     */
    public Product(String currency, String end, Integer id, int isFav, List<ProductMedia> media, String name, String nameEn, Integer percent,String priceAfter,String priceBefore, ProductCategory productCategory,Integer productCategotyId,String start,Store store, Integer storeId,String code) {
        this.currency = currency;
        this.end = end;
        this.id = id;
        this.isFav = isFav;
        this.code = code;
        this.media = media;
        this.name = name;
        this.nameEn = nameEn;
        this.percent = percent;
        this.priceAfter = priceAfter;
        this.priceBefore = priceBefore;
        this.productCategory = productCategory;
        this.productCategotyId = productCategotyId;
        this.start = start;
        this.store = store;
        this.storeId = storeId;
    }
    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }


    @Expose
    Integer id;
    @Expose
    String name;

    public String getCurrency() {
        return currency;
    }

    /**
     * Only isFav equal to 1 gives "remove". Any other value, such as 0 or 2, gives "add".
     */
    public String getAddToFavAction(){
        if (isFav == 1) {
            return "remove";
        }else{
            return "add";
        }
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Expose
    String currency;

    /**
     * productCategotyId wins when set. For example, null and 5 gives 5, and both null gives 0
     * rather than null.
     */
    public Integer getProductCategoryId() {
        if (productCategotyId != null){
            return productCategotyId;
        }

        if (productCategoryId != null){
            return productCategoryId;
        }

        return 0;
    }
    @SerializedName("product_category_id")
    Integer productCategoryId;


    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
    @Expose
    String end;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getIsFav() {
        return isFav;
    }
    /**
     * 1 maps to 0 and every other value maps to 1. For example, 2 becomes 1.
     */
    public Integer getIsFavOppositeValue() {
        if (isFav == 1) {
            return 0;
        }else{
            return 1;
        }
    }
    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
    /**
     * Calling this twice from 1 returns to 1. Calling it twice from 2 ends at 1.
     */
    public void reverseIsFavValue() {
        setIsFav(getIsFavOppositeValue());
    }
    @SerializedName("is_fav")
    int isFav;

    public List<ProductMedia> getMedia() {
        return media;
    }

    public String getFirstImage(){
        // media must be non-null. An empty list gives an empty string, otherwise the first item's
        // link is returned.
        if (getMedia().size()!=0) {
            return getMedia().get(0).getLink();
        }else{
            return "";
        }
    }

    public void setMedia(List<ProductMedia> media) {
        this.media = media;
    }
    @Expose
    List<ProductMedia> media;

    public String getName() {
        return name;
    }

    public String getName(String language) {
        // Only exactly "ar" returns the Arabic name. Any other code returns nameEn, and language
        // must not be null.
        if (language.equals("ar")){
            return name;
        }else{
            return nameEn;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @SerializedName("name_en")
    String nameEn;

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    @Expose
    Integer percent;

    public String getPriceAfter() {
        // Both a null field and the literal text "null" come out as an empty string.
        if (priceAfter==null||priceAfter.equals("null")){
            return "";
        }
        return priceAfter;
    }

    public void setPriceAfter(String priceAfter) {
        this.priceAfter = priceAfter;
    }

    @SerializedName("price_after")
    String priceAfter;

    public String getPriceBefore() {
        return priceBefore;
    }

    public void setPriceBefore(String priceBefore) {
        this.priceBefore = priceBefore;
    }
    @SerializedName("price_before")
    String priceBefore;



    /**
     * This getter is package-private, while getTitle exposes the category name to other callers.
     */
    ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    @SerializedName("product_category")
    ProductCategory productCategory;

    public void setProductCategotyId(Integer productCategotyId) {
        this.productCategotyId = productCategotyId;
    }



    public String getStart() {
        return start;
    }
    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }
    @Expose
    String diff;

    public void setStart(String start) {
        this.start = start;
    }

    @Expose
    String start;

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    @Expose
    Store store;

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
    @SerializedName("store_id")
    Integer storeId;

    public String getTitle(String language) {
        // Without a category there is no title, so an empty string is returned.
        if(productCategory ==null){
            return "";
        }

        return productCategory.getName(language);
    }

    @Override
    public ProductsSearchRequest getProductsSearchRequest() {
        // The category filter uses getProductCategoryId, so a product with neither id set searches
        // category 0.
        FilterRequest filter = new FilterRequest("products.product_category_id", "=", getProductCategoryId(), true);
        ProductsSearchRequest request = new ProductsSearchRequest();
        request.setSingleFilter(filter);
        return request;
    }

    public String getDateDifference(Context context) {
        // Days from today to the end date in yyyy-MM-dd form; negative means the offer has ended,
        // so 0 still shows as "0". An offer without an end date shows none.
        if (end == null)
            return "";
        // Today's date is formatted in the default time zone, so the count changes at local
        // midnight.
        long diff = DateUtil.diff(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),end);
        if (diff<0){
            return context.getResources().getString(R.string.offer_expired);
        }else{
            return diff + "";
        }
    }

    /**
     * Filters products by store_id using this product's storeId.
     */
    public ProductsSearchRequest getProductSearchRequest() {
        // getProductsSearchRequest, required by ProductParcelableFilter, filters by category. This
        // method filters by store and passes storeId even when it is null.
        FilterRequest filter = new FilterRequest("products.store_id", "=", getStoreId(), true);
        ProductsSearchRequest request = new ProductsSearchRequest();
        request.setSingleFilter(filter);
        return request;
    }
}
