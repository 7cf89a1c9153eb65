// Stand-in for a browser's Custom Tabs service, the binder that CustomTabsService.Stub.Proxy talks
// to: warmup is always accepted, newSession keeps the session by its callback's binder, and
// mayLaunchUrl is accepted only for a kept session.
package browser;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.customtabs.CustomTabsCallback;
import app.customtabs.CustomTabsService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowserCustomTabsService extends CustomTabsService.Stub {
  public static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

  private final Set<IBinder> sessions = new HashSet<>();

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code < 2 || code > 4) {
      return super.onTransact(code, data, reply, flags);
    }
    data.enforceInterface(DESCRIPTOR);
    boolean result;
    if (code == 2) {
      result = warmup(data.readLong());
    } else {
      CustomTabsCallback callback = (CustomTabsCallback) data.readStrongBinder();
      if (code == 3) {
        result = newSession(callback);
      } else {
        Uri uri = data.readInt() != NULL_CODE ? Uri.CREATOR.createFromParcel(data) : null;
        Bundle bundle = data.readInt() != NULL_CODE ? Bundle.CREATOR.createFromParcel(data) : null;
        result = mayLaunchUrl(callback, uri, bundle, data.createTypedArrayList(Bundle.CREATOR));
      }
    }
    reply.writeNoException();
    reply.writeInt(result ? 1 : 0);
    return true;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean warmup(long flags) {
    return true;
  }

  @Override
  public boolean newSession(CustomTabsCallback callback) {
    sessions.add(callback.asBinder());
    return true;
  }

  @Override
  public boolean mayLaunchUrl(CustomTabsCallback callback, Uri uri, Bundle bundle,
      List<Bundle> otherLikelyBundles) {
    // This stub ignores the uri and bundles and starts nothing, whereas a browser can use
    // mayLaunchUrl to begin fetching the given URL.
    return callback != null && sessions.contains(callback.asBinder());
  }
}
