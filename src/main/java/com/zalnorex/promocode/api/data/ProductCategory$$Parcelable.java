/*
 * Turns a ProductCategory into Parcel data and back for Parceler. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and call write or read, and both
 * keep the same field order: an identity int, name, nameEn, then the sub-category list. Each
 * sub-category goes through ProductSubCategory$$Parcelable with the same map. Sharing that map
 * across the nested calls lets an instance met twice be written once and read back as one object.
 */
package com.zalnorex.promocode.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProductCategory$$Parcelable implements Parcelable, ParcelWrapper<ProductCategory> {

    private ProductCategory productCategory$$0;

    public ProductCategory$$Parcelable(ProductCategory productCategory$$0) {
        this.productCategory$$0 = productCategory$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(productCategory$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(ProductCategory productCategory$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A category already written in this pass (or a null one, whose key is known) is written
        // only as its identity key.
        int identity$$0 = identityMap$$0.getKey(productCategory$$1);
        // getKey gives -1 only for a category not yet written in this pass, and such a category
        // falls to the else branch and is written in full.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put assigns the next key, and writing it before the fields lets read tell a first
            // occurrence from a repeat.
            parcel$$1.writeInt(identityMap$$0.put(productCategory$$1));
            parcel$$1.writeString(productCategory$$1.name);
            parcel$$1.writeString(productCategory$$1.nameEn);
            // The sub-category list is written as -1 for null or as its size, followed by each
            // sub-category written by its own wrapper with the same identity map.
            if (productCategory$$1.subCategories == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(productCategory$$1.subCategories.size());
                for (ProductSubCategory productSubCategory$$0 : productCategory$$1.subCategories) {
                    ProductSubCategory$$Parcelable.write(productSubCategory$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public ProductCategory getParcel() {
        return productCategory$$0;
    }

    public static ProductCategory read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // A key that is only reserved has no finished instance yet, so reading would loop; it
            // stops with an exception instead.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ProductCategory) identityMap$$1.get(identity$$1);
        } else {
            int reservation$$0 = identityMap$$1.reserve();
            ProductCategory productCategory$$2 = new ProductCategory();
            // Registered under its reservation before the sub-categories are read, so they refer
            // to a live instance.
            identityMap$$1.put(reservation$$0, productCategory$$2);
            productCategory$$2.name = parcel$$2.readString();
            productCategory$$2.nameEn = parcel$$2.readString();
            int int$$0 = parcel$$2.readInt();
            List<ProductSubCategory> list$$0;
            // Any negative count, such as the -1 written for null, gives null; 0 gives an empty
            // list, and 3 reads three sub-categories in order.
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<ProductSubCategory>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    ProductSubCategory productSubCategory$$1 = ProductSubCategory$$Parcelable.read(parcel$$2, identityMap$$1);
                    list$$0.add(productSubCategory$$1);
                }
            }
            productCategory$$2.subCategories = list$$0;
            // The instance is also stored under the key read from the parcel, so a later element
            // written as that key returns this same instance.
            identityMap$$1.put(identity$$1, productCategory$$2);
            return productCategory$$2;
        }
    }

    public static final Parcelable.Creator<ProductCategory$$Parcelable> CREATOR = new Parcelable.Creator<ProductCategory$$Parcelable>() {
        @Override
        public ProductCategory$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A new map per parcel keeps the keys of one parcel from matching instances of
            // another.
            return new ProductCategory$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public ProductCategory$$Parcelable[] newArray(int size) {
            return new ProductCategory$$Parcelable[size];
        }
    };
}
