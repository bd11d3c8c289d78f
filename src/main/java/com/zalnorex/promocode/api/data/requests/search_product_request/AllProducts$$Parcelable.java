/*
 * Carries an AllProducts filter across Android component boundaries by writing it into a Parcel
 * and rebuilding it on the receiving side. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, so identity keys only mean something inside one parcel. The static write and
 * read share a single format. They are public and take the collection as a parameter, so one
 * collection can serve a whole larger parcel.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for AllProducts. The stream holds an identity int, then the title.
 */
public class AllProducts$$Parcelable
  implements Parcelable, ParcelWrapper<AllProducts>
{
  /**
   * Android looks up this exact public static field to rebuild the wrapper. Each rebuild reads
   * with a new, empty identity collection.
   */
  public static final Parcelable.Creator<AllProducts$$Parcelable> CREATOR = new Parcelable.Creator<AllProducts$$Parcelable>()
  {
    @Override
    public AllProducts$$Parcelable createFromParcel(Parcel parcel)
    {
      return new AllProducts$$Parcelable(AllProducts$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public AllProducts$$Parcelable[] newArray(int size)
    {
      return new AllProducts$$Parcelable[size];
    }
  };
  /**
   * The wrapped instance, handed back unchanged by getParcel and written by writeToParcel.
   */
  private AllProducts allProducts$$0;
  
  public AllProducts$$Parcelable(AllProducts allProducts)
  {
    this.allProducts$$0 = allProducts;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public AllProducts getParcel()
  {
    return this.allProducts$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // A new collection per call means that nothing written to an earlier parcel is treated as
    // already seen.
    write(this.allProducts$$0, parcel, flags, new IdentityCollection());
  }
  
  public static AllProducts read(Parcel parcel, IdentityCollection identityMap)
  {
    // A repeat identity returns the existing instance.
    int identity = parcel.readInt();
    // A known key either points to a finished object or to one still being built.
    if (identityMap.containsKey(identity)) {
      // A key still marked reserved belongs to an object whose fields are being read right now.
      // Reaching it again would mean a cycle that cannot be resolved.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AllProducts) identityMap.get(identity);
    }
    // The instance is registered under a reservation before its fields are read. A nested read
    // that arrives back here is then caught as reserved instead of building a second copy.
    int reservation = identityMap.reserve();
    AllProducts allProducts = new AllProducts();
    identityMap.put(reservation, allProducts);
    allProducts.title = parcel.readString();
    // The real identity is bound only after all fields are set.
    identityMap.put(identity, allProducts);
    return allProducts;
  }
  
  public static void write(AllProducts allProducts, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // Returns -1 if the object has not been written in this pass. Otherwise only its identity is
    // written.
    int identity = identityMap.getKey(allProducts);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else
    {
      // put assigns and returns the new key. It goes out ahead of the title so that read can
      // register the object before reading its fields.
      parcel.writeInt(identityMap.put(allProducts));
      parcel.writeString(allProducts.title);
    }
  }
}
