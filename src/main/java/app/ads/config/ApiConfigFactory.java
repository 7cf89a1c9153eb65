/*
 * Builds an ApiConfig from the dependency container, reading the user agent from the data
 * collector's system info and the URL from the string bound under "SOMA_API_URL".
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class ApiConfigFactory implements ClassFactory<ApiConfig> {
    /**
     * The factory holds no state, so this single shared instance can serve every lookup.
     */
    public static final ApiConfigFactory instance = new ApiConfigFactory();

    @NonNull
    @Override
    public ApiConfig get(@NonNull DiConstructor constructor) {
        String userAgent = constructor.get(DataCollector.class).getSystemInfo().getUserAgent();
        return new ApiConfig(
                constructor.get("SOMA_API_URL", String.class),
                userAgent);
    }
}
