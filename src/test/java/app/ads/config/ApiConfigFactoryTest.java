/*
 * Robolectric tests of the ad API config. ApiConfigFactory.instance builds an ApiConfig from a
 * DiConstructor, taking the URL registered under SOMA_API_URL and the user agent of the registered
 * DataCollector. Three parameter consumers each write one entry into the map they are given.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.di.DiConstructor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiConfigFactoryTest {

    @Test
    public void buildsTheConfigFromTheRegistryAndRejectsAMissingUrl() {
        DataCollector collector = new DataCollector(RuntimeEnvironment.getApplication());
        DiConstructor di = new DiConstructor().register(DataCollector.class, c -> collector);
        // With only the DataCollector registered, the named String lookup yields null, and the
        // factory is expected to throw NullPointerException.
        assertThrows(NullPointerException.class, () -> ApiConfigFactory.instance.get(di));

        di.register("SOMA_API_URL", String.class, c -> "https://soma.example/oapi/v6/ad");
        ApiConfig config = ApiConfigFactory.instance.get(di);
        assertEquals("https://soma.example/oapi/v6/ad", config.apiUrl);
        assertEquals(collector.getSystemInfo().getUserAgent(), config.userAgent);
    }

    @Test
    public void consumersWriteIntoTheCallersParameters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("coppa", "1");
        new BundleConsumer(params).accept("tv.mibenor.app");
        // A null value is expected to be stored as the text null, replacing the coppa value that
        // was already there.
        new CoppaConsumer(params).accept(null);
        new DeviceModelConsumer(params).accept("Pixel 8");
        assertEquals(Map.of("bundle", "tv.mibenor.app", "coppa", "null", "devicemodel", "Pixel 8"), params);
    }
}
