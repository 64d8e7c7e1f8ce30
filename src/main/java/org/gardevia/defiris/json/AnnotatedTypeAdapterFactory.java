/*
 * Gson factory for a polymorphic hierarchy keyed by an @type property. The constructor scans the
 * given packages for subtypes of baseClass and maps each concrete one carrying ApiModel to that
 * annotation's value, in both directions. create answers only for types inside the hierarchy, with
 * a strict DiscriminatedTypeAdapter that resolves names through those maps and caches, per
 * subtype, the adapter Gson would otherwise use for it. The two name maps are filled once in the
 * constructor and only read afterwards.
 */
package org.gardevia.defiris.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import io.swagger.annotations.ApiModel;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.reflections.Reflections;

/**
 * Reads and writes the base class and its subtypes by discriminator: every concrete subtype found
 * in the given packages is known by the value of its ApiModel annotation, written in the
 * DISCRIMINATOR property beside its own fields.
 */
public class AnnotatedTypeAdapterFactory implements TypeAdapterFactory {
    public static final String DISCRIMINATOR = "@type";

    private final Class<?> baseClass;
    private final Map<String, Class<?>> typesByName = new HashMap<>();
    private final Map<Class<?>, String> namesByType = new HashMap<>();
    private final Map<Class<?>, TypeAdapter<?>> adapters = new ConcurrentHashMap<>();

    public AnnotatedTypeAdapterFactory(Class<?> baseClass, Set<String> packages) {
        this.baseClass = baseClass;
        for (Class<?> type : new Reflections(packages.toArray()).getSubTypesOf(baseClass)) {
            ApiModel apiModel = type.getAnnotation(ApiModel.class);
            // Interfaces and abstract classes have no instances to read, so they get no name; if
            // two subtypes share a value, the last one scanned wins the name lookup.
            if (apiModel != null && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
                typesByName.put(apiModel.value(), type);
                namesByType.put(type, apiModel.value());
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> requested = type.getRawType();
        // Null tells Gson to ask its other factories.
        if (!baseClass.isAssignableFrom(requested)) {
            return null;
        }
        return (TypeAdapter<T>) new DiscriminatedTypeAdapter(true) {
            @Override
            public String getDiscriminator() {
                return DISCRIMINATOR;
            }

            @Override
            public TypeAdapter<?> getAdapter(String discriminator) {
                Class<?> subType = typesByName.get(discriminator);
                if (subType == null || !requested.isAssignableFrom(subType)) {
                    return null;
                }
                // The delegate skips this factory, so the subtype's own fields are read without
                // recursing back here.
                return adapters.computeIfAbsent(subType, it -> gson.getDelegateAdapter(AnnotatedTypeAdapterFactory.this, TypeToken.get(it)));
            }

            @Override
            public String getDiscriminatorValue(Object value) {
                return namesByType.get(value.getClass());
            }
        };
    }
}
