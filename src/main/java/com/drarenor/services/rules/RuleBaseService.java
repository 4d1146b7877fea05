package com.drarenor.services.rules;

import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.ResponseRuleConstraintDTO;
import com.drarenor.rules.constraint.RuleConstraint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public interface RuleBaseService <D extends BaseDTO,R extends ResponseRuleConstraintDTO>{
    /**
     * Obtiene la instancia del logger que usara el servicio
     * @return logger del servicio
     */
     default Logger getLogger() {
        return LoggerFactory.getLogger(getClass());
    }

    /**
     * Se usa para alamcenar en una lista los mensajes de que no pasaron una reglas
     * Simplificando el control e inforacion para imprimir adecuadamente y de manera ordenada
     */
     List<String> errorMessages = Collections.synchronizedList(new ArrayList<>());

    /**
     *  Anaden reglas de manera externa a la implementaca al conjunto de reglas que se ejecutar√°n previo al almacenedo
     *  Pensado para que se anade de manera dinamicamemte desde otros servicios que requieran cosnultas
     * @param constraint regla que se ejecutara previo al maper
     */
    default void addBeforeRules(RuleConstraint<D, ResponseRuleConstraintDTO> constraint) {
        // When the implementation returns null for the before list, the constraint is dropped
        // without notice.
        if (getBeforeRules() != null) {
            getBeforeRules().add(constraint);
        }
    }

    /**
     * Anade reglas de manera externa a la implementacipon al conjunto de reglas que se ejecutaa justo despues del maper
     * @param constraint regla que se ejecutara posterior al maper
     */
    default void addAfterRules(RuleConstraint<D, ResponseRuleConstraintDTO> constraint) {
        // The same rule applies as for addBeforeRules: a null after list drops the constraint.
        if (getAfterRules() != null) {
            getAfterRules().add(constraint);
        }
    }
    /**
     * Regresa un lista con las reglas que se ejecutan posteriores al alamcenmento
     * @return reglas posteriores
     */
    List<RuleConstraint> getAfterRules();

    /**
     * Regresa un lista con las reglas que se ejecutan previo a la ejecucion del almacedo do
     * @return reglas previas
     */
    List<RuleConstraint> getBeforeRules();

    /**
     * Ejecuta las reglas previas definidas
     * @param input
     * @return mensajes de errores o vacio si pasa todas las reglas
     */
    default List<String> validateBeforeRules(D input) {
        // errorMessages is declared in an interface, so it is static and shared by every
        // implementation; it is synchronized, so calls at the same time do not break it. Clearing
        // it here also clears it for any other service.
        resetErrorMessages();
        Map m = getExtraValuesBefore(input);
        // getBeforeRules must not return null here because processRules iterates the list
        // directly. The returned list is a new one, not the shared field.
        List<String> result = processRules(getBeforeRules(), input, m);
        errorMessages.addAll(result);
        return result;
    }
    /**
     * Ejecuta las reglas Posteriores definidas
     * @param input
     * @return mensajes de errores o vacio si pasa todas las reglas
     */
    default List<String> validateAfterRules(D input) {
        resetErrorMessages();
        Map m = getExtraValuesAfter(input);
        List<String> result = processRules(getAfterRules(), input, m);
        errorMessages.addAll(result);
        return result;
    }

    default void resetErrorMessages() {
        errorMessages.removeAll(errorMessages);
    }

    void setCustomConstraints();

    Map getExtraValuesBefore(D inputs);
    Map getExtraValuesAfter(D inputs);
    /**
     * Every constraint receives the same model and extra-values map before validate is called. All
     * rules run, with no early stop, and messages keep rule order.
     */
    default List<String> processRules(final List<RuleConstraint> rules, D input, Map m) {
        List<String> result = new ArrayList<>();
        rules.forEach(c -> {
            c.setModel(input);
            c.setValues(m);
            R responseRuleConstraintDTO = (R) c.validate();
            List<String> messages = processValidationResponse(responseRuleConstraintDTO);
            result.addAll(messages);
        });
        return result;
    }

    /**
     * A null response, or an invalid one without messages (null or empty), yields the default
     * message. A valid response adds nothing.
     */
    default List<String> processValidationResponse(R responseRuleConstraintDTO) {
        String defaultMessage = "La diligencia no cumple con todas las reglas requeridas " +
                "para porder almacenarla.";
        List<String> result = new ArrayList<>();
        if (responseRuleConstraintDTO == null) {
            result.add(defaultMessage);
        } else {
            boolean valid = responseRuleConstraintDTO.isValid();
            if (!valid) {
                if (responseRuleConstraintDTO.getMessages() == null || responseRuleConstraintDTO.getMessages().isEmpty()) {
                    result.add( defaultMessage );
                } else {
                    result.addAll( responseRuleConstraintDTO.getMessages() );
                }
            }
        }
        return result;
    }
}
