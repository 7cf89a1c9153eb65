/*
 * Bundles an API URL and a user agent into one immutable value; both final fields pass through
 * requireNonNull when constructed.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;

public class ApiConfig {

    @NonNull
    public final String apiUrl;
    @NonNull
    public final String userAgent;

    public ApiConfig(@NonNull String apiUrl, @NonNull String userAgent) {
        this.apiUrl = Objects.requireNonNull(apiUrl);
        this.userAgent = Objects.requireNonNull(userAgent);
    }

}
