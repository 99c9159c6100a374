package com.bravora.commonutils.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type "List of the element class", for Gson to read a JSON array of it.
 */
public class TypeWrapper implements ParameterizedType {

    private final Class<?> elementType;

    public TypeWrapper(Class<?> elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{elementType};
    }

    @Override
    public Type getRawType() {
        return java.util.List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
