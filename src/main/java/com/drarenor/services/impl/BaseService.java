package com.drarenor.services.impl;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Clase base para el implemento de la lógica de negocio.
 */
@Transactional(rollbackFor = {TransaccionalException.class, SeagedException.class})
public abstract class BaseService {

    // Uses getClass(), so log lines carry the name of the concrete subclass.
    protected Logger logger = LoggerFactory.getLogger(getClass());

}
