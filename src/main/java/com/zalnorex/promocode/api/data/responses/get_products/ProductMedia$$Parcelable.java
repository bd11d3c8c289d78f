/*
 * Lets a ProductMedia travel in an Android Parcel. writeToParcel starts a fresh IdentityCollection
 * and calls write, which writes an int identity and then the link; CREATOR.createFromParcel calls
 * read with its own fresh collection, which reads that int first and then either returns the
 * instance already built for it or builds a new one and reads its link. The identity keys make one
 * instance written twice come back as one object.
 */
package com.zalnorex.promocode.api.data.responses.get_products;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for ProductMedia; field order in read must mirror write exactly.
 */
public class ProductMedia$$Parcelable
implements Parcelable,
ParcelWrapper<ProductMedia> {
    public static final Parcelable.Creator<ProductMedia$$Parcelable> CREATOR = new Parcelable.Creator<ProductMedia$$Parcelable>(){

        public ProductMedia$$Parcelable createFromParcel(Parcel parcel) {
            return new ProductMedia$$Parcelable(ProductMedia$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ProductMedia$$Parcelable[] newArray(int size) {
            return new ProductMedia$$Parcelable[size];
        }
    };
    private ProductMedia productMedia$$0;

    public ProductMedia$$Parcelable(ProductMedia productMedia) {
        this.productMedia$$0 = productMedia;
    }

    public static ProductMedia read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // An identity seen before yields the instance already built for it; one still only
        // reserved means a loop and throws.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ProductMedia)identityCollection.get(identity);
        }
        // The new object is stored under a reservation before its link is read and under the
        // written identity after.
        int reservation = identityCollection.reserve();
        ProductMedia productMedia = new ProductMedia();
        identityCollection.put(reservation, productMedia);
        productMedia.link = parcel.readString();
        identityCollection.put(identity, productMedia);
        return productMedia;
    }

    public static void write(ProductMedia productMedia, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 for an instance not yet written; any other key is written alone, and
        // read resolves it to the earlier object.
        int key = identityCollection.getKey(productMedia);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // put assigns the key, written ahead of link because read takes the identity first.
        parcel.writeInt(identityCollection.put(productMedia));
        parcel.writeString(productMedia.link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ProductMedia getParcel() {
        return this.productMedia$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ProductMedia$$Parcelable.write(this.productMedia$$0, parcel, flags, new IdentityCollection());
    }

}
