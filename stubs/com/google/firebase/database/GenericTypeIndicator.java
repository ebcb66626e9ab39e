// Stand-in for Firebase Realtime Database's GenericTypeIndicator: a subclass
// (new GenericTypeIndicator<List<Foo>>() {}) carries the generic type to read a snapshot as.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {

    private final Type type;

    protected GenericTypeIndicator() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)
                || ((ParameterizedType) superclass).getRawType() != GenericTypeIndicator.class) {
            throw new DatabaseException("Not a direct subclass of GenericTypeIndicator with a type argument: "
                    + getClass());
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    Type type() {
        return type;
    }
}
