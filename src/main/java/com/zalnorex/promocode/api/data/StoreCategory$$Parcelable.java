/*
 * Turns a StoreCategory into Parcel data and back for Parceler. writeToParcel and
 * CREATOR.createFromParcel each create an IdentityCollection and pass it to write or read, which
 * handle an identity int, name, nameEn and the stores list. Each store goes through
 * Store$$Parcelable with the same map. That shared map lets a store or category reached twice be
 * stored once and come back as one shared object.
 */
package com.zalnorex.promocode.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StoreCategory$$Parcelable implements Parcelable, ParcelWrapper<StoreCategory> {

    private StoreCategory storeCategory$$0;

    public StoreCategory$$Parcelable(StoreCategory storeCategory$$0) {
        this.storeCategory$$0 = storeCategory$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(storeCategory$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Fields are written in a fixed order that read() must follow one for one.
     */
    public static void write(StoreCategory storeCategory$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(storeCategory$$1);
        // A key other than -1 means this category is already in the parcel, so only the key is
        // written and the fields are not repeated.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // The newly assigned key comes before the fields, because read() expects it first.
            parcel$$1.writeInt(identityMap$$0.put(storeCategory$$1));
            parcel$$1.writeString(storeCategory$$1.name);
            parcel$$1.writeString(storeCategory$$1.nameEn);
            // Stores are written as -1 for null or as a count, and each one is delegated to
            // Store's wrapper with the same identity map so shared references are kept.
            if (storeCategory$$1.stores == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(storeCategory$$1.stores.size());
                for (Store store$$0 : storeCategory$$1.stores) {
                    Store$$Parcelable.write(store$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StoreCategory getParcel() {
        return storeCategory$$0;
    }

    public static StoreCategory read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // A key that is reserved but not yet given an instance marks a reference loop that
            // cannot be rebuilt, so reading fails with ParcelerRuntimeException.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StoreCategory) identityMap$$1.get(identity$$1);
        } else {
            int reservation$$0 = identityMap$$1.reserve();
            StoreCategory storeCategory$$2 = new StoreCategory();
            // The category is registered before its stores are read, so a store that refers back
            // to it gets this instance.
            identityMap$$1.put(reservation$$0, storeCategory$$2);
            storeCategory$$2.name = parcel$$2.readString();
            storeCategory$$2.nameEn = parcel$$2.readString();
            int int$$0 = parcel$$2.readInt();
            List<Store> list$$0;
            // A negative count restores null, as written for a null list; a count of 2 reads two
            // stores, and 0 gives an empty list.
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<Store>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    Store store$$1 = Store$$Parcelable.read(parcel$$2, identityMap$$1);
                    list$$0.add(store$$1);
                }
            }
            storeCategory$$2.stores = list$$0;
            // The category is stored again under the parcel's own key, so a later reference to it
            // resolves to this instance.
            identityMap$$1.put(identity$$1, storeCategory$$2);
            return storeCategory$$2;
        }
    }

    public static final Parcelable.Creator<StoreCategory$$Parcelable> CREATOR = new Parcelable.Creator<StoreCategory$$Parcelable>() {
        @Override
        public StoreCategory$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each parcel is read with a fresh map, matching the fresh map that writeToParcel
            // used.
            return new StoreCategory$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public StoreCategory$$Parcelable[] newArray(int size) {
            return new StoreCategory$$Parcelable[size];
        }
    };
}
