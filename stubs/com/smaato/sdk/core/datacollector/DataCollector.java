// Stand-in for the Smaato SDK's data collector: its system info holds the device's default
// WebView user agent.
package com.smaato.sdk.core.datacollector;

import android.content.Context;
import android.webkit.WebSettings;

public final class DataCollector {
    private final SystemInfo systemInfo;

    public DataCollector(Context context) {
        systemInfo = new SystemInfo(WebSettings.getDefaultUserAgent(context));
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public static final class SystemInfo {
        private final String userAgent;

        SystemInfo(String userAgent) {
            this.userAgent = userAgent;
        }

        public String getUserAgent() {
            return userAgent;
        }
    }
}
