// Stand-in for the Smaato SDK's null check: hands on to the JDK's.
package com.smaato.sdk.core.util;

public final class Objects {
    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }
}
