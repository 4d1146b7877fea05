package com.drarenor.utilities.impl;

import com.drarenor.utilities.BeanUtil;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * The BeanUtil bean that GenerateFormatoJasperServiceImpl is given. Every service of the library
 * is a BeanUtil too, so this one is the primary candidate.
 */
@Primary
@Component
public class BeanUtilImpl implements BeanUtil {
}
