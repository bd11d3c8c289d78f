/*
 * Flattens a ProductSubCategory, along with its nested children, into an Android Parcel and
 * rebuilds it. Parceler's IdentityCollection tracks the instances already handled. writeToParcel
 * and the CREATOR each start a fresh identity map and hand off to the static write and read, which
 * recurse through children with that same map. An instance reached twice is therefore written once
 * and later referred to by its integer key. read must consume values in exactly the order write
 * emits them, so adding, removing or reordering a field in one method without the other shifts
 * every later value.
 */
package com.zalnorex.promocode.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProductSubCategory$$Parcelable implements Parcelable, ParcelWrapper<ProductSubCategory> {

    private ProductSubCategory productSubCategory$$0;

    /**
     * Holds the given reference as it is; getParcel hands back this same reference.
     */
    public ProductSubCategory$$Parcelable(ProductSubCategory productSubCategory$$0) {
        this.productSubCategory$$0 = productSubCategory$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new identity map for each call keeps keys from one parcel out of another.
        write(productSubCategory$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(ProductSubCategory productSubCategory$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey returns -1 when this instance has not been written in this pass; any other value
        // is its earlier key. Writing just that key lets read return the instance it already
        // built, so the same child listed twice in children is serialised once.
        int identity$$0 = identityMap$$0.getKey(productSubCategory$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put assigns the key, which goes first so read can look it up before any fields.
            parcel$$1.writeInt(identityMap$$0.put(productSubCategory$$1));
            parcel$$1.writeString(productSubCategory$$1.createdAt);
            parcel$$1.writeString(productSubCategory$$1.deletedAt);
            // Nullable Integers use a marker: -1 for null, otherwise 1 followed by the value. An
            // id of 7 becomes the ints 1, 7 and a null id the single int -1.
            if (productSubCategory$$1.totalProductsCount == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(productSubCategory$$1.totalProductsCount);
            }
            // A null list writes -1; otherwise its size is followed by each element. An empty list
            // writes 0 and is read back as an empty list, not null.
            if (productSubCategory$$1.children == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(productSubCategory$$1.children.size());
                for (ProductSubCategory productSubCategory$$3 : productSubCategory$$1.children) {
                    // Recursing with the same identity map collapses shared or repeated children
                    // to key references.
                    write(productSubCategory$$3, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            parcel$$1.writeString(productSubCategory$$1.name);
            if (productSubCategory$$1.id == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(productSubCategory$$1.id);
            }
            parcel$$1.writeString(productSubCategory$$1.nameEn);
            if (productSubCategory$$1.productsCount == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(productSubCategory$$1.productsCount);
            }
            if (productSubCategory$$1.isFav == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(productSubCategory$$1.isFav);
            }
            if (productSubCategory$$1.parentId == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(productSubCategory$$1.parentId);
            }
            parcel$$1.writeString(productSubCategory$$1.updatedAt);
        }
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public ProductSubCategory getParcel() {
        return productSubCategory$$0;
    }

    public static ProductSubCategory read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        // A key already in the map points to an instance built earlier in this read. If that key
        // is still only reserved, the instance is mid-construction and read throws instead of
        // returning it.
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ProductSubCategory) identityMap$$1.get(identity$$1);
        } else {
            // The new object goes into the map under a reserved slot before any field is read, and
            // is stored under the parcel's key only at the end.
            int reservation$$0 = identityMap$$1.reserve();
            ProductSubCategory productSubCategory$$2 = new ProductSubCategory();
            identityMap$$1.put(reservation$$0, productSubCategory$$2);
            productSubCategory$$2.createdAt = parcel$$2.readString();
            productSubCategory$$2.deletedAt = parcel$$2.readString();
            int int$$0 = parcel$$2.readInt();
            // A marker below 0 means null and no value follows; otherwise the next int is the
            // value.
            productSubCategory$$2.totalProductsCount = int$$0 < 0 ? null : parcel$$2.readInt();
            int int$$1 = parcel$$2.readInt();
            List<ProductSubCategory> list$$0;
            if (int$$1 < 0) {
                list$$0 = null;
            } else {
                // Sized from the count that write put out; a count of 0 gives an empty list.
                list$$0 = new ArrayList<ProductSubCategory>(int$$1);
                for (int int$$2 = 0; int$$2 < int$$1; int$$2++) {
                    ProductSubCategory productSubCategory$$4 = read(parcel$$2, identityMap$$1);
                    list$$0.add(productSubCategory$$4);
                }
            }
            productSubCategory$$2.children = list$$0;
            productSubCategory$$2.name = parcel$$2.readString();
            int int$$3 = parcel$$2.readInt();
            productSubCategory$$2.id = int$$3 < 0 ? null : parcel$$2.readInt();
            productSubCategory$$2.nameEn = parcel$$2.readString();
            int int$$4 = parcel$$2.readInt();
            productSubCategory$$2.productsCount = int$$4 < 0 ? null : parcel$$2.readInt();
            int int$$5 = parcel$$2.readInt();
            // A -1 marker sets isFav to null here, replacing the 0 that the no-argument
            // constructor gave it.
            productSubCategory$$2.isFav = int$$5 < 0 ? null : parcel$$2.readInt();
            int int$$6 = parcel$$2.readInt();
            productSubCategory$$2.parentId = int$$6 < 0 ? null : parcel$$2.readInt();
            productSubCategory$$2.updatedAt = parcel$$2.readString();
            // Stored under the parcel's key only after every field is read, so later references
            // with this key resolve to the finished object.
            identityMap$$1.put(identity$$1, productSubCategory$$2);
            return productSubCategory$$2;
        }
    }

    public static final Parcelable.Creator<ProductSubCategory$$Parcelable> CREATOR = new Parcelable.Creator<ProductSubCategory$$Parcelable>() {
        @Override
        public ProductSubCategory$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each unmarshal starts with an empty identity map, matching writeToParcel.
            return new ProductSubCategory$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public ProductSubCategory$$Parcelable[] newArray(int size) {
            return new ProductSubCategory$$Parcelable[size];
        }
    };
}
