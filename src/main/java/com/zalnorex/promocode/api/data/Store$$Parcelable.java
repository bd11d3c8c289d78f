/*
 * Flattens a Store into an Android Parcel and rebuilds it, with Parceler's IdentityCollection
 * recording which instances are already handled. Branches go to Branch$$Parcelable's static write
 * and read together with the same identity map, so one map is shared across both types within a
 * parcel. read must take the values in exactly the order write puts them. Changing one method's
 * field order without the other misreads every later field.
 */
package com.zalnorex.promocode.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnorex.promocode.api.data.responses.get_popular_stores.Branch;
import com.zalnorex.promocode.api.data.responses.get_popular_stores.Branch$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Store$$Parcelable implements Parcelable, ParcelWrapper<Store> {

    private Store store$$0;

    public Store$$Parcelable(Store store$$0) {
        this.store$$0 = store$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write starts with an empty identity map.
        write(store$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Store store$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // Any key other than -1 means this store was already written in this pass. Only the key
        // goes out, and read returns the instance it built before.
        int identity$$0 = identityMap$$0.getKey(store$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // The new key precedes the fields so read can look it up first.
            parcel$$1.writeInt(identityMap$$0.put(store$$1));
            parcel$$1.writeString(store$$1.website);
            parcel$$1.writeString(store$$1.nameEn);
            // A null list is written as -1; otherwise the size comes first, followed by each
            // branch. A size of 0 reads back as an empty list.
            if (store$$1.branches == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(store$$1.branches.size());
                for (Branch branch$$3 : store$$1.branches) {
                    Branch$$Parcelable.write(branch$$3, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            // Nullable Integers are written as -1 for null, or as 1 followed by the value, so a
            // countProducts of 12 becomes 1, 12.
            if (store$$1.isFav == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(store$$1.isFav);
            }
            parcel$$1.writeString(store$$1.logoLink);
            parcel$$1.writeString(store$$1.phone);
            parcel$$1.writeString(store$$1.logoThumb);
            parcel$$1.writeString(store$$1.name);
            parcel$$1.writeString(store$$1.logo);
            if (store$$1.id == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(store$$1.id);
            }
            if (store$$1.countProducts == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(store$$1.countProducts);
            }
            if (store$$1.categoryId == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(store$$1.categoryId);
            }
            parcel$$1.writeString(store$$1.email);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public Store getParcel() {
        return store$$0;
    }

    public static Store read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        // A key that is present but still reserved belongs to a store whose fields are still being
        // read, so read throws rather than return it.
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Store) identityMap$$1.get(identity$$1);
        } else {
            // The store enters the map under a reserved slot before its fields are read, and under
            // the parcel's key only after the last field.
            int reservation$$0 = identityMap$$1.reserve();
            Store store$$2 = new Store();
            identityMap$$1.put(reservation$$0, store$$2);
            store$$2.website = parcel$$2.readString();
            store$$2.nameEn = parcel$$2.readString();
            // Values come back in the order they were written: website, nameEn, then the branch
            // count.
            int int$$0 = parcel$$2.readInt();
            List<Branch> list$$0;
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<Branch>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    Branch branch$$2 = Branch$$Parcelable.read(parcel$$2, identityMap$$1);
                    list$$0.add(branch$$2);
                }
            }
            store$$2.branches = list$$0;
            int int$$2 = parcel$$2.readInt();
            // A negative marker gives null, overriding the 0 that the no-argument Store
            // constructor set.
            store$$2.isFav = int$$2 < 0 ? null : parcel$$2.readInt();
            store$$2.logoLink = parcel$$2.readString();
            store$$2.phone = parcel$$2.readString();
            store$$2.logoThumb = parcel$$2.readString();
            store$$2.name = parcel$$2.readString();
            store$$2.logo = parcel$$2.readString();
            int int$$3 = parcel$$2.readInt();
            store$$2.id = int$$3 < 0 ? null : parcel$$2.readInt();
            int int$$4 = parcel$$2.readInt();
            store$$2.countProducts = int$$4 < 0 ? null : parcel$$2.readInt();
            int int$$5 = parcel$$2.readInt();
            store$$2.categoryId = int$$5 < 0 ? null : parcel$$2.readInt();
            store$$2.email = parcel$$2.readString();
            identityMap$$1.put(identity$$1, store$$2);
            return store$$2;
        }
    }

    public static final Parcelable.Creator<Store$$Parcelable> CREATOR = new Parcelable.Creator<Store$$Parcelable>() {
        @Override
        public Store$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each unmarshal uses its own empty identity map, mirroring writeToParcel.
            return new Store$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Store$$Parcelable[] newArray(int size) {
            return new Store$$Parcelable[size];
        }
    };
}
