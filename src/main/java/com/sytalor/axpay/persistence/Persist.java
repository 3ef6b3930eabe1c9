/*
 * Marker annotation allowed only on fields and kept at run time, so reflection can find it.
 */
package com.sytalor.axpay.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Persist {
}
