// Stand-in for the Smaato SDK's factory that builds a value from the DI container.
package com.smaato.sdk.core.di;

public interface ClassFactory<T> {
    T get(DiConstructor constructor);
}
