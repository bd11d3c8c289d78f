/*
 * Lets a Product travel inside an Android Parcel by writing its twenty fields in a fixed order
 * that read consumes in the same order. Nested media, store and category objects go through their
 * own wrappers, which share the same IdentityCollection. A repeated object is therefore written
 * once and later referenced by id. Nullable numbers and the media list carry a marker int first,
 * so null can be told apart from a value.
 */
package com.zalnorex.promocode.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnorex.promocode.api.data.responses.get_products.ProductMedia;
import com.zalnorex.promocode.api.data.responses.get_products.ProductMedia$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Product$$Parcelable
implements Parcelable,
ParcelWrapper<Product> {
    public static final Parcelable.Creator<Product$$Parcelable> CREATOR = new Parcelable.Creator<Product$$Parcelable>(){

        public Product$$Parcelable createFromParcel(Parcel parcel) {
            return new Product$$Parcelable(Product$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Product$$Parcelable[] newArray(int size) {
            return new Product$$Parcelable[size];
        }
    };
    private Product product$$0;

    public Product$$Parcelable(Product product) {
        this.product$$0 = product;
    }

    public static Product read(Parcel parcel, IdentityCollection identityCollection) {
        // The first int is the identity that write stored, or a back-reference id for an object
        // already seen.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Product)identityCollection.get(identity);
        }
        // The product is registered under a reserved slot before any nested object is read, so
        // nested references back to it can resolve.
        int reservation = identityCollection.reserve();
        Product product = new Product();
        identityCollection.put(reservation, product);
        product.code = parcel.readString();
        product.link = parcel.readString();
        product.start = parcel.readString();
        product.diff = parcel.readString();
        // A size of -1 stands for a null list. For example, size 0 gives an empty list and size 2
        // reads two ProductMedia records in order.
        int size = parcel.readInt();
        ArrayList<ProductMedia> media = size < 0 ? null : new ArrayList<ProductMedia>(size);
        for (int i = 0; i < size; i++) {
            media.add(ProductMedia$$Parcelable.read(parcel, identityCollection));
        }
        product.media = media;
        product.nameEn = parcel.readString();
        product.store = Store$$Parcelable.read(parcel, identityCollection);
        // Each nullable Integer is a marker then a value. The marker readInt runs first: if it is
        // below zero the field is null and no second int is read. Otherwise the next int is the
        // value, so storeId 7 written as 1, 7 reads back as 7.
        product.storeId = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        product.isFav = parcel.readInt();
        product.percent = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        product.priceAfter = parcel.readString();
        product.productCategory = ProductCategory$$Parcelable.read(parcel, identityCollection);
        product.productCategoryId = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        product.priceBefore = parcel.readString();
        product.name = parcel.readString();
        product.currency = parcel.readString();
        product.end = parcel.readString();
        product.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // The boolean is stored as an int: 1 means true and any other value false.
        product.locked = parcel.readInt() == 1;
        product.productCategotyId = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // The finished product is also stored under the parcel identity so later back-references
        // resolve to this object.
        identityCollection.put(identity, product);
        return product;
    }

    public static void write(Product product, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(product);
        // An instance already written in this pass is written only as its id.
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(product));
        parcel.writeString(product.code);
        parcel.writeString(product.link);
        parcel.writeString(product.start);
        parcel.writeString(product.diff);
        // A null list is written as -1 with no elements, which read turns back into null.
        if (product.media == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(product.media.size());
            for (ProductMedia productMedia : product.media) {
                ProductMedia$$Parcelable.write(productMedia, parcel, flags, identityCollection);
            }
        }
        parcel.writeString(product.nameEn);
        Store$$Parcelable.write(product.store, parcel, flags, identityCollection);
        // A null Integer is written as the single marker -1. A present one is written as 1
        // followed by its value, matching read's two-int path.
        if (product.storeId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(product.storeId.intValue());
        }
        parcel.writeInt(product.isFav);
        if (product.percent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(product.percent.intValue());
        }
        parcel.writeString(product.priceAfter);
        ProductCategory$$Parcelable.write(product.productCategory, parcel, flags, identityCollection);
        if (product.productCategoryId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(product.productCategoryId.intValue());
        }
        parcel.writeString(product.priceBefore);
        parcel.writeString(product.name);
        parcel.writeString(product.currency);
        parcel.writeString(product.end);
        if (product.id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(product.id.intValue());
        }
        // locked is written as 1 or 0, and read maps 1 back to true.
        parcel.writeInt(product.locked ? 1 : 0);
        // productCategotyId is the last field, so the null case ends the record right after its
        // marker.
        if (product.productCategotyId == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(1);
        parcel.writeInt(product.productCategotyId.intValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Product getParcel() {
        return this.product$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Product$$Parcelable.write(this.product$$0, parcel, flags, new IdentityCollection());
    }

}
