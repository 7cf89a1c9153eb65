/*
 * Declares the Custom Tabs callback as a binder interface whose Stub serves as its own local
 * binder.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface CustomTabsCallback extends IInterface {
  public static abstract class Stub extends Binder implements CustomTabsCallback {
    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
