/*
 * Stores a COPPA value as text in the caller's parameter map under the key "coppa".
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class CoppaConsumer implements Consumer<Integer> {
    @NonNull
    public final HashMap<String, String> params;

    public CoppaConsumer(@NonNull HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void accept(Integer coppa) {
        // String.valueOf turns 1 into "1", and a null Integer into the text "null" rather than
        // throwing.
        params.put("coppa", String.valueOf(coppa));
    }
}
