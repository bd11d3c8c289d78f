/*
 * Carries a Branch, with its two coordinates, through an Android Parcel and rebuilds it on the
 * other side. writeToParcel and CREATOR each open a fresh IdentityCollection, so identity keys
 * only hold within one parcel. Both directions go through the static write and read, which must
 * agree on the format: an int key, then latitude and longitude as doubles. A key that has already
 * been seen in the same parcel stands in for the whole object.
 */
package com.zalnorex.promocode.api.data.responses.get_popular_stores;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Branch$$Parcelable implements Parcelable, ParcelWrapper<Branch> {

    /**
     * The instance that writeToParcel serializes and getParcel returns.
     */
    private Branch branch$$0;

    public Branch$$Parcelable(Branch branch$$0) {
        this.branch$$0 = branch$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh collection per call, so a branch written to an earlier parcel is written in full
        // again.
        write(branch$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Fields are written in a fixed order that read() must follow one for one.
     */
    public static void write(Branch branch$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A branch already written in this pass is sent only as its key.
        int identity$$0 = identityMap$$0.getKey(branch$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put returns the newly assigned key. It is written before the coordinates so that
            // read can register the object first.
            parcel$$1.writeInt(identityMap$$0.put(branch$$1));
            // Latitude goes first and longitude second. Swapping these two lines, or the two in
            // read, would silently exchange the coordinates, because both are doubles.
            parcel$$1.writeDouble(branch$$1.addressLatitude);
            parcel$$1.writeDouble(branch$$1.addressLongitude);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Branch getParcel() {
        return branch$$0;
    }

    /**
     * The order of reads must match write() exactly.
     */
    public static Branch read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // A reserved key marks a branch whose fields are still being read. Meeting it again
            // would be a cycle, so reading stops with an exception.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Branch) identityMap$$1.get(identity$$1);
        } else {
            // Reserving a slot before reading any field lets a nested read that reaches this same
            // object detect the loop.
            int reservation$$0 = identityMap$$1.reserve();
            Branch branch$$2 = new Branch();
            identityMap$$1.put(reservation$$0, branch$$2);
            branch$$2.addressLatitude = parcel$$2.readDouble();
            branch$$2.addressLongitude = parcel$$2.readDouble();
            // The branch is also mapped under the key read from the parcel, so later
            // back-references resolve to it.
            identityMap$$1.put(identity$$1, branch$$2);
            return branch$$2;
        }
    }

    /**
     * Android finds this public static field by name to rebuild Branch$$Parcelable. Each rebuild
     * starts a new identity collection.
     */
    public static final Parcelable.Creator<Branch$$Parcelable> CREATOR = new Parcelable.Creator<Branch$$Parcelable>() {
        @Override
        public Branch$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Branch$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Branch$$Parcelable[] newArray(int size) {
            return new Branch$$Parcelable[size];
        }
    };
}
