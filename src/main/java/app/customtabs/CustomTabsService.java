/*
 * Declares a binder interface with three calls and a client-side Proxy that turns each call into a
 * Parcel transaction on a remote IBinder. Each Proxy method writes the interface token and then
 * its arguments. It sends them under a fixed transaction code (2 for warmup, 3 for newSession, 4
 * for mayLaunchUrl), rethrows any exception the remote side recorded, and reads an int reply as
 * the boolean result. Both Parcels are recycled in a finally block, so they are released even when
 * transact or readException throws.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface {
  public static abstract class Stub extends Binder implements CustomTabsService {
    /**
     * Written before a nullable Parcelable argument to mark it absent; a present value is preceded
     * by 1 instead.
     */
    public static final int NULL_CODE = 0;

    public static class Proxy implements CustomTabsService {
      /**
       * The binder every transaction is sent through; asBinder returns it unchanged.
       */
      public IBinder mRemote;

      public Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public boolean newSession(CustomTabsCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // The cast requires callback to be a CustomTabsCallback.Stub, and any other
          // implementation throws ClassCastException. A null callback passes the cast and is
          // written as a null binder.
          parcel.writeStrongBinder((CustomTabsCallback.Stub) callback);
          mRemote.transact(3, parcel, replyParcel, 0);
          // Rethrows an exception recorded by the remote side before the result is read, so a
          // failed call never returns a value.
          replyParcel.readException();
          // Any nonzero int counts as true; for example 1 gives true and 0 gives false.
          return replyParcel.readInt() != 0;
        } finally {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      @Override
      public boolean mayLaunchUrl(
          CustomTabsCallback callback,
          Uri uri,
          Bundle bundle,
          List<Bundle> otherLikelyBundles
      ) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          parcel.writeStrongBinder(callback != null ? (CustomTabsCallback.Stub) callback : null);
          if (uri != null) {
            parcel.writeInt(1);
            uri.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(NULL_CODE);
          }
          if (bundle != null) {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(NULL_CODE);
          }
          // The list is written after the two flag-prefixed values, so the receiving side must
          // read callback, uri, bundle and list in this order.
          parcel.writeTypedList(otherLikelyBundles);
          mRemote.transact(4, parcel, replyParcel, 0);
          replyParcel.readException();
          return replyParcel.readInt() != 0;
        } finally {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      @Override
      public boolean warmup(long flags) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // No presence flag precedes the long, because a primitive cannot be null.
          parcel.writeLong(flags);
          mRemote.transact(2, parcel, replyParcel, 0);
          replyParcel.readException();
          return replyParcel.readInt() != 0;
        } finally {
          replyParcel.recycle();
          parcel.recycle();
        }
      }
    }
  }

  boolean mayLaunchUrl(
      CustomTabsCallback callback,
      Uri uri,
      Bundle bundle,
      List<Bundle> otherLikelyBundles
  ) throws RemoteException;

  boolean newSession(CustomTabsCallback callback) throws RemoteException;

  boolean warmup(long flags) throws RemoteException;
}
