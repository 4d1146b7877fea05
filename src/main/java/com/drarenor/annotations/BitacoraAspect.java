/*
 * Before any method annotated with Loggeable runs, writes a debug-level block with its declaring
 * class, method name, first argument rendered as JSON through the inherited toJson, and the
 * runtime class of the advised object.
 */
package com.drarenor.annotations;

import com.drarenor.utilities.JsonUtilJackson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class BitacoraAspect implements JsonUtilJackson {

    Logger log = LoggerFactory.getLogger(getClass());

    @Before("@annotation(com.drarenor.annotations.Loggeable)")
    public void beforeAdvice(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        log.debug("*********************************************");
        log.debug("Clase:{}", joinPoint.getSignature().getDeclaringTypeName());
        log.debug("Metodo:{}", joinPoint.getSignature().getName());
        // Only the first argument is serialized; any further arguments are not logged.
        log.debug("Argumentos: {} ", toJson(args[0]));
        // Runtime class of the advised object, which can be a subclass of the declaring type
        // logged above.
        log.debug("Clase Destino:{} ",joinPoint.getTarget().getClass().getName());
        log.debug("*********************************************");
    }
}
