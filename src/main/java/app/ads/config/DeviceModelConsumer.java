/*
 * Copies a device model string into the caller's parameter map under the key "devicemodel".
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class DeviceModelConsumer implements Consumer<String> {
    @NonNull
    public final HashMap<String, String> params;

    public DeviceModelConsumer(@NonNull HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void accept(String deviceModel) {
        // A second call overwrites the first, and HashMap stores a null model as a null value.
        params.put("devicemodel", deviceModel);
    }
}
