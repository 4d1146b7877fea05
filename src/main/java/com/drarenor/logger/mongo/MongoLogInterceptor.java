/*
 * Component bean that reuses LogInterceptor unchanged and adds no behavior.
 */
package com.drarenor.logger.mongo;

import com.drarenor.logger.base.LogInterceptor;

import org.springframework.stereotype.Component;

@Component
public class MongoLogInterceptor extends LogInterceptor {
}
