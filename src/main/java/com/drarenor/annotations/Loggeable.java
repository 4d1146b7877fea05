/*
 * Memberless marker annotation whose presence can be read through reflection at runtime.
 */
package com.drarenor.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Loggeable {

}
