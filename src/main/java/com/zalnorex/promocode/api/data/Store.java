package com.zalnorex.promocode.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;
import com.zalnorex.promocode.api.data.responses.get_popular_stores.Branch;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Store extends BaseStructure implements ProductParcelableFilter {

    /**
     * Returns null both when branches is null and when it is empty, so callers need a single null
     * check.
     */
    public Branch getFirstBranch() {
        if(branches !=null) {
            if (branches.size() > 0) {
                return branches.get(0);
            }
        }
        return null;
    }
    @SerializedName("logo_link")
    String logoLink;
    @Expose
    String phone;
    @SerializedName("logo_thumb")
    String logoThumb;
    @Expose
    List<Branch> branches;
    @Expose
    String name;
    @Expose
    String logo;
    @Expose
    Integer id;
    @SerializedName("count_products")
    Integer countProducts;
    @SerializedName("category_id")
    Integer categoryId;
    @Expose
    String email;
    @Expose
    String website;
    /**
     * Only the value 1 counts as favourite in getAddToFavAction and getIsFavOppositeValue.
     */
    @SerializedName("is_fav")Integer isFav = 0;

    /**
     * Store$$Parcelable.read builds each store through this constructor before filling its fields.
     */
    public Store() {

    }

    /**
     * Sets every field except isFav, which keeps 0, not a favourite.
     */
    public Store(List<Branch> branches, Integer categoryId, Integer countProducts, String email, Integer id, String logo, String logoLink, String logoThumb, String name,String nameEn, String phone, String website) {
        this.branches = branches;
        this.categoryId = categoryId;
        this.countProducts = countProducts;
        this.email = email;
        this.id = id;
        this.logo = logo;
        this.logoLink = logoLink;
        this.logoThumb = logoThumb;
        this.name = name;
        this.nameEn = nameEn;
        this.phone = phone;
        this.website = website;
    }

    public List<Branch> getBranches() {
        return branches;
    }

    public void setBranches(List<Branch> branches) {
        this.branches = branches;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getCountProducts() {
        return countProducts;
    }

    public void setCountProducts(Integer countProducts) {
        this.countProducts = countProducts;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getId() {
        return id;
    }

    /**
     * "remove" is returned only when isFav is exactly 1; a store that came without is_fav keeps 0
     * and gets "add".
     */
    public String getAddToFavAction() {
        // Comparing the Integer with 1 unboxes it, so isFav must not be null here.
        if(isFav == 1){
            return "remove";


        }else{
            return "add";
        }
    }

    public Integer getIsFav() {
        return isFav;
    }

    public void setIsFav(Integer isFav) {
        this.isFav = isFav;
    }


    /**
     * Flips the flag: 1 becomes 0, and 0 or any other value becomes 1.
     */
    public void reverseIsFavValue() {
        setIsFav(getIsFavOppositeValue());
    }

    public Integer getIsFavOppositeValue() {
        Integer opp = 1;
        if(isFav == 1){
            opp = 0;
        }
        return opp;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoLink() {
        return logoLink;
    }

    public void setLogoLink(String logoLink) {
        this.logoLink = logoLink;
    }

    public String getLogoThumb() {
        return logoThumb;
    }

    public void setLogoThumb(String logoThumb) {
        this.logoThumb = logoThumb;
    }

    public String getName() {
        return name;
    }

    public String getName(String languageCode) {
        // Only "ar" selects name; any other code, including "en" or "AR", selects nameEn. A null
        // languageCode cannot be used with this equals call.
        if(languageCode.equals("ar")){
            return name;
        }else {
            return nameEn;
        }
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Although it is declared among the methods, this field is still mapped by Gson through
     * name_en and written by Store$$Parcelable like the others.
     */
    @SerializedName("name_en")
    String nameEn;

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Prefixes the stored website on every read, so the value passed to setWebsite() is not the
     * value this returns; null when the store has no website.
     */
    public String getWebsite() {
        return addHttp(website);
    }
    String addHttp(String url){
        if(url == null || url.contains("http")){
            return url;
        }else{
            return "http://"+url;
        }
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public ProductsSearchRequest getProductsSearchRequest() {
        // The single filter matches products whose store_id equals this store's id.
        FilterRequest filter = new FilterRequest("products.store_id","=",getId(),true);
        ProductsSearchRequest request = new ProductsSearchRequest();
        request.setSingleFilter(filter);
        return request;
    }


    @Override
    public String getTitle(String languageCode) {
        // languageCode is ignored and neither name field is used, so the title is empty for every
        // store.
        return "";
    }
}
