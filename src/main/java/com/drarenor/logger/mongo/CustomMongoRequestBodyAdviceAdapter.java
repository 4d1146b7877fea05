/*
 * Registers CustomRequestBodyAdviceAdapter's behavior unchanged as a separate controller advice
 * bean.
 */
package com.drarenor.logger.mongo;

import com.drarenor.logger.base.CustomRequestBodyAdviceAdapter;

import org.springframework.web.bind.annotation.ControllerAdvice;

@ControllerAdvice
public class CustomMongoRequestBodyAdviceAdapter extends CustomRequestBodyAdviceAdapter {
}
