package com.obverix.musdk.httprequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Names the type a blocking request parses its body into: new TType&lt;Foo&gt;() {}.
 */
public abstract class TType<T> {

    public Type getTType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
