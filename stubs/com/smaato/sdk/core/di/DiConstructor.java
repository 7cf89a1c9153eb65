// Stand-in for the Smaato SDK's DI container: factories kept by name and type; get builds the
// value through its factory, handing it this container, or gives null when none is registered.
package com.smaato.sdk.core.di;

import java.util.HashMap;
import java.util.Map;

public final class DiConstructor {
    private final Map<String, ClassFactory<?>> factories = new HashMap<>();

    public <T> DiConstructor register(String name, Class<T> type, ClassFactory<? extends T> factory) {
        factories.put(name + ":" + type.getName(), factory);
        return this;
    }

    public <T> DiConstructor register(Class<T> type, ClassFactory<? extends T> factory) {
        return register(null, type, factory);
    }

    public <T> T get(String name, Class<T> type) {
        ClassFactory<?> factory = factories.get(name + ":" + type.getName());
        return factory == null ? null : type.cast(factory.get(this));
    }

    public <T> T get(Class<T> type) {
        return get(null, type);
    }
}
