/*
 * Adapts a bundle string into a request parameter by writing it into a map that the caller
 * supplies and keeps.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class BundleConsumer implements Consumer<String> {
    @NonNull
    public final HashMap<String, String> params;

    public BundleConsumer(@NonNull HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void accept(String bundle) {
        // A repeat call replaces the earlier value, because the key is always "bundle".
        params.put("bundle", bundle);
    }
}
