/*
 * Mixes EmptyValidatorUtil into implementers and adds a default logger.
 */
package com.drarenor.controllers;

import com.drarenor.utilities.EmptyValidatorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Elementos comunes que necesita la api.
 */
public interface CommonElementsController extends EmptyValidatorUtil {

    default Logger getLogger() {
        // Keyed to the implementing class, not this interface.
        return LoggerFactory.getLogger(this.getClass());
    }
}
