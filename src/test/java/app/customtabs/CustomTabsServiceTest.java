/*
 * Checks that CustomTabsService.Stub.Proxy carries each call across the binder to
 * BrowserCustomTabsService and returns its answer. The anonymous subclass records the arguments of
 * every mayLaunchUrl call it receives, so the test can compare what arrived with what was sent.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import browser.BrowserCustomTabsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {

    @Test
    public void theProxyReachesTheServiceWithWhatWasSent() throws RemoteException {
        List<Object[]> calls = new ArrayList<>();
        CustomTabsService.Stub.Proxy proxy = new CustomTabsService.Stub.Proxy(new BrowserCustomTabsService() {
            @Override
            public boolean mayLaunchUrl(CustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> list) {
                calls.add(new Object[] {callback, uri, bundle, list});
                return super.mayLaunchUrl(callback, uri, bundle, list);
            }
        });
        CustomTabsCallback callback = new CustomTabsCallback.Stub() { };
        Uri uri = Uri.parse("https://example.com/video");
        Bundle bundle = new Bundle();
        bundle.putString("referrer", "tv.mibenor.app");

        assertTrue(proxy.warmup(0));
        // Before newSession the callback has no session on the service, so the answer is false.
        // The call is still recorded, as calls entry 0.
        assertFalse(proxy.mayLaunchUrl(callback, uri, bundle, null));
        assertTrue(proxy.newSession(callback));
        assertTrue(proxy.mayLaunchUrl(callback, uri, bundle, Collections.singletonList(bundle)));
        // Null uri and bundle must come through as null, and the known session still answers true.
        assertTrue(proxy.mayLaunchUrl(callback, null, null, null));
        // A null callback is expected to arrive as null, and the service refuses it.
        assertFalse(proxy.mayLaunchUrl(null, uri, bundle, null));

        // Entry 1 is the accepted call with a bundle and a one-element list; the referrer checks
        // show both bundles' contents arrived intact.
        Object[] sent = calls.get(1);
        assertSame(callback, sent[0]);
        assertEquals(uri, sent[1]);
        assertEquals("tv.mibenor.app", ((Bundle) sent[2]).getString("referrer"));
        assertEquals("tv.mibenor.app", ((List<Bundle>) sent[3]).get(0).getString("referrer"));
        assertNull(calls.get(0)[3]);
        assertNull(calls.get(2)[1]);
        assertNull(calls.get(2)[2]);
        assertNull(calls.get(3)[0]);
    }
}
