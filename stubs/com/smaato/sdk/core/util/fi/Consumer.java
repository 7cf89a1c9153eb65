// Stand-in for the Smaato SDK's functional interface that takes one value.
package com.smaato.sdk.core.util.fi;

public interface Consumer<T> {
    void accept(T value);
}
