/*
 * Holds one product category as parsed from JSON, with nested child categories of the same type,
 * Arabic and English names, product counts and an integer favourite flag where 1 means favourite.
 * The favourite methods read and flip that flag. The two ProductParcelableFilter methods turn the
 * category into a display title and a single-filter products search request.
 */
package com.zalnorex.promocode.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.util.List;

import org.parceler.Parcel;

/**
 * The package-private fields are read and set directly by ProductSubCategory$$Parcelable, so
 * narrowing their access breaks it.
 */
@Parcel
public class ProductSubCategory extends BaseStructure implements ProductParcelableFilter {
    @SerializedName("created_at")
    String createdAt;
    @SerializedName("deleted_at")
    String deletedAt;
    /**
     * Each child is itself a ProductSubCategory and may carry its own children, forming a tree.
     */
    @Expose
    List<ProductSubCategory> children;
    @Expose
    Integer id;
    @Expose
    String name;
    @SerializedName("updated_at")
    String updatedAt;
    @SerializedName("total_products_count")
    Integer totalProductsCount;
    @SerializedName("name_en")
    String nameEn;
    @SerializedName("parent_id")
    Integer parentId;
    @SerializedName("products_count")
    Integer productsCount;
    @SerializedName("is_fav")
    Integer isFav = 0;

    /**
     * Any value other than 1, including the 0 kept when is_fav did not come, counts as not
     * favourite and yields 1.
     */
    public Integer getIsFavOppositeValue() {
        Integer opp = 1;
        // isFav must be non-null here, because comparing an Integer with 1 unboxes it.
        if(isFav == 1){
            opp = 0;
        }
        return opp;
    }

    public void setIsFav(Integer isFav) {
        this.isFav = isFav;
    }

    /**
     * Toggles the flag: 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
     */
    public void reverseIsFavValue() {
        setIsFav(getIsFavOppositeValue());
    }

    public Integer getIsFav() {
        return isFav;
    }

    /**
     * Only the exact code "ar" returns name; any other code, such as "en" or "AR", returns nameEn.
     * languageCode must not be null.
     */
    public String getName(String languageCode) {
        if(languageCode.equals("ar")){
            return name;
        }else {
            return nameEn;
        }
    }

    public ProductSubCategory() {
    }
    /**
     * Only name is set; isFav keeps 0 and every other field stays null.
     */
    public ProductSubCategory(String name) {
        this.name = name;
    }

    /**
     * The returned word is the action to send next: "remove" when already a favourite, otherwise
     * "add", also when is_fav did not come.
     */
    public String getAddToFavAction() {
        // Needs a non-null isFav for the same unboxing reason as getIsFavOppositeValue.
        if(isFav == 1){

            return "remove";
        }else{
            return "add";
        }
    }

    public List<ProductSubCategory> getChildren() {
        return children;
    }

    public void setChildren(List<ProductSubCategory> children) {
        this.children = children;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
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

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getProductsCount() {
        return productsCount;
    }

    public void setProductsCount(Integer productsCount) {
        this.productsCount = productsCount;
    }

    public Integer getTotalProductsCount() {
        return totalProductsCount;
    }

    public void setTotalProductsCount(Integer totalProductsCount) {
        this.totalProductsCount = totalProductsCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getTitle(String languageCode) {
        // The title follows the same language rule as getName(languageCode).
        return getName(languageCode);
    }

    @Override
    public ProductsSearchRequest getProductsSearchRequest() {
        // The single filter matches products whose product_category_id equals this category's id.
        FilterRequest filter = new FilterRequest("products.product_category_id","=",getId(),true);
        ProductsSearchRequest request = new ProductsSearchRequest();
        request.setSingleFilter(filter);
        return request;
    }
}
