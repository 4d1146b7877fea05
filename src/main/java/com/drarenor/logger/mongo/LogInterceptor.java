/*
 * A Spring component that implements BaseLoggerInterceptor by handing out the setter-injected
 * logging service and a secret string read from configuration. Its public methods run in
 * transactions from the bean named transactionManager.
 */
package com.drarenor.logger.mongo;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.logger.BaseLoggerInterceptor;
import com.drarenor.logger.LoggingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Transactional(rollbackFor = {TransaccionalException.class, SeagedException.class}, transactionManager = "transactionManager")
@Component
public class LogInterceptor implements BaseLoggerInterceptor {

    private LoggingService loggingService;

    @Autowired
    public void setLoggingService(LoggingService loggingService) {
        this.loggingService = loggingService;
    }

    // Injected from the secret.password.encoder property when the bean is created.
    @Value("${secret.password.encoder}")
    private String secret;

    public String getSecret() {
        return secret;
    }

    // Returns whatever the setter stored, which is null if injection has not happened yet.
    @Override
    public LoggingService getLoggingService() {
        return loggingService;
    }
}
