/*
 * Wraps a ProductsSearchRequest for Android Parcel transport through the Parceler runtime. CREATOR
 * and writeToParcel start a fresh IdentityCollection and pass it to the static read and write,
 * which must agree on field order. A record is an identity int, then -1 for a null finalFilters
 * list, or its size followed by one FilterNestedRequest record per element. Each nested record is
 * handled by FilterNestedRequest$$Parcelable with the same identity map, so identities number
 * every object in the whole tree.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProductsSearchRequest$$Parcelable
  implements Parcelable, ParcelWrapper<ProductsSearchRequest>
{
  public static final Parcelable.Creator<ProductsSearchRequest$$Parcelable> CREATOR = new Parcelable.Creator<ProductsSearchRequest$$Parcelable>()
  {
    @Override
    public ProductsSearchRequest$$Parcelable createFromParcel(Parcel parcel)
    {
      // The fresh IdentityCollection limits instance sharing to this one read.
      return new ProductsSearchRequest$$Parcelable(ProductsSearchRequest$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public ProductsSearchRequest$$Parcelable[] newArray(int size)
    {
      return new ProductsSearchRequest$$Parcelable[size];
    }
  };
  private ProductsSearchRequest productsSearchRequest$$0;
  
  public ProductsSearchRequest$$Parcelable(ProductsSearchRequest productsSearchRequest)
  {
    this.productsSearchRequest$$0 = productsSearchRequest;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public ProductsSearchRequest getParcel()
  {
    return this.productsSearchRequest$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.productsSearchRequest$$0, parcel, flags, new IdentityCollection());
  }
  
  public static ProductsSearchRequest read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // A repeated identity returns the instance already built in this parcel. A still-reserved slot
    // means the object is unfinished, so reading stops with an exception.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ProductsSearchRequest) identityMap.get(identity);
    }
    // The object is held in a reserved slot while its groups are read, and is stored under the
    // parcel's identity after its fields are set.
    int reservation = identityMap.reserve();
    ProductsSearchRequest productsSearchRequest = new ProductsSearchRequest();
    identityMap.put(reservation, productsSearchRequest);
    int size = parcel.readInt();
    ArrayList<FilterNestedRequest> finalFilters = null;
    // A negative size marks a null list
    if (size >= 0)
    {
      finalFilters = new ArrayList<>(size);
      for (int i = 0; i < size; i++)
      {
        finalFilters.add(FilterNestedRequest$$Parcelable.read(parcel, identityMap));
      }
    }
    // The raw field is set directly, so the filtering done by getFinalFilters does not apply here.
    productsSearchRequest.finalFilters = finalFilters;
    identityMap.put(identity, productsSearchRequest);
    return productsSearchRequest;
  }
  
  public static void write(ProductsSearchRequest productsSearchRequest, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int identity = identityMap.getKey(productsSearchRequest);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else
    {
      // If the same FilterNestedRequest appears twice in finalFilters, the second entry writes
      // only its identity, and reading restores both entries as one shared object.
      parcel.writeInt(identityMap.put(productsSearchRequest));
      if (productsSearchRequest.finalFilters == null)
      {
        // -1 marks a null list, while 0 marks an empty one; read relies on this difference.
        parcel.writeInt(-1);
      }
      else
      {
        parcel.writeInt(productsSearchRequest.finalFilters.size());
        for (FilterNestedRequest filterNestedRequest : productsSearchRequest.finalFilters) {
          FilterNestedRequest$$Parcelable.write(filterNestedRequest, parcel, flags, identityMap);
        }
      }
    }
  }
}
