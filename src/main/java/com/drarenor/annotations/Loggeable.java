package com.drarenor.annotations;

/**
 * Marker read by BitacoraAspect; methods carrying it get their class, name and first argument
 * logged.
 */
public @interface Loggeable {

}
