package com.drarenor.models;

/**
 * Opción cuyo valor es texto.
 */
public class OptionString extends Option<String> {
}
