/*
 * Wraps a FilterRequest so it can travel in an Android Parcel, turning it into ints and strings
 * and back again. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to
 * the static write and read, which share it so that an instance already handled in the same pass
 * is sent only as its id. write and read must keep the same field order: identity, isDefault,
 * attr, cond, a presence flag followed by value, then selected.
 */
package com.zalnorex.promocode.api.data.responses.search_products;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterRequest$$Parcelable implements Parcelable, ParcelWrapper<FilterRequest> {

    /**
     * The wrapped instance; getParcel hands it back once CREATOR has rebuilt it on the receiving
     * side.
     */
    private FilterRequest filterRequest;

    public static final Creator<FilterRequest$$Parcelable> CREATOR = new Creator<FilterRequest$$Parcelable>() {
        public FilterRequest$$Parcelable createFromParcel(Parcel parcel) {
            return new FilterRequest$$Parcelable(FilterRequest$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public FilterRequest$$Parcelable[] newArray(int size) {
            return new FilterRequest$$Parcelable[size];
        }
    };

    public FilterRequest$$Parcelable(FilterRequest filterRequest) {
        this.filterRequest = filterRequest;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        FilterRequest$$Parcelable.write(filterRequest, parcel, flags, new IdentityCollection());
    }

    public static void write(FilterRequest filterRequest, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet seen in this pass. A known object is written as
        // its id alone, and read then returns the instance already stored under that id.
        int identity = identityMap.getKey(filterRequest);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(filterRequest));
            parcel.writeInt(filterRequest.isDefault ? 1 : 0);
            parcel.writeString(filterRequest.attr);
            parcel.writeString(filterRequest.cond);
            // value is a nullable Integer, so a flag goes first: -1 for null, or 1 followed by the
            // number; read turns any flag below zero into null.
            if (filterRequest.value == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(filterRequest.value);
            }
            parcel.writeInt(filterRequest.selected ? 1 : 0);
        }
    }

    public FilterRequest getParcel() {
        return filterRequest;
    }

    public static FilterRequest read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (FilterRequest) identityMap.get(identity);
            }
        } else {
            // The key is reserved before any field is read, which marks this identity as under
            // construction; if the same id came back while still reserved, the check above would
            // throw rather than return a half-built object.
            int key = identityMap.reserve();
            FilterRequest filterRequest = new FilterRequest();
            identityMap.put(key, filterRequest);
            filterRequest.isDefault = parcel.readInt() == 1;
            filterRequest.attr = parcel.readString();
            filterRequest.cond = parcel.readString();
            // The flag and the value are two separate readInt calls in this order, matching the
            // two writes; a flag of -1 yields null without consuming a value.
            filterRequest.value = parcel.readInt() < 0 ? null : parcel.readInt();
            filterRequest.selected = parcel.readInt() == 1;
            identityMap.put(identity, filterRequest);
            return filterRequest;
        }
    }

    public int describeContents() {
        return 0;
    }
}
