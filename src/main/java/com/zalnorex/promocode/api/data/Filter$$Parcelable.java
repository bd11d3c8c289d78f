/*
 * Lets a Filter travel inside an Android Parcel by using Parceler's IdentityCollection. With it,
 * each instance is written once and later occurrences become a back-reference id. write emits an
 * identity int, then the nested FilterRequest, then the value string, and read consumes them in
 * that same order. CREATOR and writeToParcel each start a fresh IdentityCollection, so identities
 * are shared only within one parcel operation.
 */
package com.zalnorex.promocode.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Filter$$Parcelable
implements Parcelable,
ParcelWrapper<Filter> {
    public static final Parcelable.Creator<Filter$$Parcelable> CREATOR = new Parcelable.Creator<Filter$$Parcelable>(){

        public Filter$$Parcelable createFromParcel(Parcel parcel) {
            return new Filter$$Parcelable(Filter$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Filter$$Parcelable[] newArray(int size) {
            return new Filter$$Parcelable[size];
        }
    };
    private Filter filter$$0;

    public Filter$$Parcelable(Filter filter) {
        this.filter$$0 = filter;
    }

    public static Filter read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // An identity seen before returns the instance already built. A reserved but unfilled
        // identity means that object is still being read further up the stack, so the reading
        // would loop.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Filter)identityCollection.get(identity);
        }
        // The new Filter is put under a reserved slot before its nested request is read, so
        // references to it met while reading FilterRequest can resolve.
        int reservation = identityCollection.reserve();
        Filter filter = new Filter();
        identityCollection.put(reservation, filter);
        filter.request = FilterRequest$$Parcelable.read(parcel, identityCollection);
        filter.value = parcel.readString();
        // The Filter is also stored under the identity read from the parcel, so later
        // back-references to that id return this same object.
        identityCollection.put(identity, filter);
        return filter;
    }

    public static void write(Filter filter, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(filter);
        // A key other than -1 means this instance was already written in this pass, so only its id
        // goes out and read will return the cached copy.
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The id from put is the first int of the record. Fields must follow in exactly the order
        // read expects them.
        parcel.writeInt(identityCollection.put(filter));
        FilterRequest$$Parcelable.write(filter.request, parcel, flags, identityCollection);
        parcel.writeString(filter.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Filter getParcel() {
        return this.filter$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Filter$$Parcelable.write(this.filter$$0, parcel, flags, new IdentityCollection());
    }

}
