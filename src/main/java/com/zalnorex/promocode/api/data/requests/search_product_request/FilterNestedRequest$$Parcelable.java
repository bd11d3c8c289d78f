/*
 * Wraps a FilterNestedRequest so it can cross an Android Parcel through the Parceler runtime.
 * CREATOR and writeToParcel each start a fresh IdentityCollection and pass it to the static read
 * and write, which must handle fields in the same order. A record is an identity int, then -1 for
 * a null nested_filters list, or the list size followed by one FilterRequest record per element.
 * Passing the same identity map down to FilterRequest$$Parcelable lets an object met twice in one
 * parcel be written once and restored as one shared instance.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterNestedRequest$$Parcelable
  implements Parcelable, ParcelWrapper<FilterNestedRequest>
{
  public static final Parcelable.Creator<FilterNestedRequest$$Parcelable> CREATOR = new Parcelable.Creator<FilterNestedRequest$$Parcelable>()
  {
    @Override
    public FilterNestedRequest$$Parcelable createFromParcel(Parcel parcel)
    {
      // A new IdentityCollection per call means shared instances are tracked only within this one
      // parcel.
      return new FilterNestedRequest$$Parcelable(FilterNestedRequest$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public FilterNestedRequest$$Parcelable[] newArray(int size)
    {
      return new FilterNestedRequest$$Parcelable[size];
    }
  };
  private FilterNestedRequest filterNestedRequest$$0;
  
  public FilterNestedRequest$$Parcelable(FilterNestedRequest filterNestedRequest)
  {
    this.filterNestedRequest$$0 = filterNestedRequest;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public FilterNestedRequest getParcel()
  {
    return this.filterNestedRequest$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.filterNestedRequest$$0, parcel, flags, new IdentityCollection());
  }
  
  public static FilterNestedRequest read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // A known identity points back to an object already seen in this parcel, so no fields follow
    // it. A slot still reserved but not yet filled means that object is still being built, which
    // is reported as an instance loop.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FilterNestedRequest) identityMap.get(identity);
    }
    // The object is held in a reserved slot while its list is read, and is stored under the
    // identity from the parcel only once its fields are set.
    int reservation = identityMap.reserve();
    FilterNestedRequest filterNestedRequest = new FilterNestedRequest();
    identityMap.put(reservation, filterNestedRequest);
    int size = parcel.readInt();
    ArrayList<FilterRequest> nestedFilters = null;
    // A negative size marks a null list
    if (size >= 0)
    {
      // A size of 0 gives an empty list rather than null, so null and empty lists stay distinct
      // after a round trip.
      nestedFilters = new ArrayList<>(size);
      for (int i = 0; i < size; i++)
      {
        nestedFilters.add(FilterRequest$$Parcelable.read(parcel, identityMap));
      }
    }
    filterNestedRequest.nested_filters = nestedFilters;
    identityMap.put(identity, filterNestedRequest);
    return filterNestedRequest;
  }
  
  public static void write(FilterNestedRequest filterNestedRequest, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int identity = identityMap.getKey(filterNestedRequest);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else
    {
      // put assigns the identity that read will see. For example, a group with two filters writes
      // id, 2, then two FilterRequest records, while a null list writes id, -1.
      parcel.writeInt(identityMap.put(filterNestedRequest));
      if (filterNestedRequest.nested_filters == null)
      {
        parcel.writeInt(-1);
      }
      else
      {
        parcel.writeInt(filterNestedRequest.nested_filters.size());
        for (FilterRequest filterRequest : filterNestedRequest.nested_filters) {
          FilterRequest$$Parcelable.write(filterRequest, parcel, flags, identityMap);
        }
      }
    }
  }
}
