package com.drarenor.services.rules;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;

import java.util.List;

/**
 * Donde se configuraran las reglas para la ejecucion del workflow
 * @param <M> Objeto del modelo de negocio definido en el sistema,
 *           se considero obtenerlo desde un dto, para evitar configuraciones un tanto tediosas y evitar complejidad en las configuraciones
 */
@Deprecated
public interface EngineRuleService<M extends BaseDTO>{
    /**
     * Este metodo debe ser usado en útima instancia posterior a la ejecución del Maper
     * para mandar a ejecutar las reglas posteriores correspondientes
     * @param model modelo de negocio que usan las reglas
     * @param dispatcherRule identificador que permitira identificar el conjunto de reglas posteriores a ejecutar
     * @throws GlobalException que se ejecuta en el caso de que no pasen las reglas posteriores
     */
    default void applyAfterRules(M model, String dispatcherRule) throws GlobalException {
        // A null dispatcherRule skips the after rules entirely, and no rule service is looked up.
        if(dispatcherRule != null) {
            RuleBaseService rulesService = getRuleService(dispatcherRule);
            List<String> errors = rulesService.validateAfterRules(model);
            if (!errors.isEmpty()) {
                // Any message from the after rules aborts the call with code "500". The text lists
                // every message, one per line.
                throw new GlobalException("500", "Existen reglas posteriores que no se cumplen:" + formatErrors(errors));
            }
        }
    }

    /**
     * Este metodo debe ser ejecutado posterior a mandar ejecutar el entityMapping
     *  para mandar a ejecutar las reglas previas correspondientes
     * @param model modelo de negocio que usan las reglas
     * @param dispatcherRule identificador que permitira identificar el conjunto de reglas previas a ejecutar
     * @throws GlobalException que se ejecuta en el caso de que no pasen las reglas previas
     */
    default void applyBeforeRules(M model,String dispatcherRule) throws GlobalException {
        // As with the after rules, a null dispatcherRule means no before rules run and the call
        // always returns normally.
        if(dispatcherRule != null){
            RuleBaseService rulesService = getRuleService(dispatcherRule);
            List<String> errors = rulesService.validateBeforeRules(model);
            if (!errors.isEmpty()) {
                throw new GlobalException("500", "Existen reglas previas que no se cumplen:" + formatErrors(errors));
            }
        }
    }

    /**
     *  Metodo que permitira acceder a las reglas definidas especificadas por le parametro
     * @param ruleName identificador para el tipo de acciones que requris4e la implementación
     * @return reglas definidas especificadas por le parametro
     */
    RuleBaseService getRuleService(String ruleName) throws GlobalException;

    /**
     * Each message is followed by the platform line separator. On Unix, "a" and "b" give "a\nb\n",
     * and an empty list gives "".
     */
    default String formatErrors(List<String> errors) {
        StringBuffer sb = new StringBuffer();
        errors.forEach(m -> {
            sb.append(m);
            sb.append(System.getProperty("line.separator"));
        });
        return sb.toString();
    }

}
