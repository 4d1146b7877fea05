package com.drarenor.services.rules.constraint;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.extractor.RuleExtractor;
import com.drarenor.services.rules.model.RuleMessageDTO;
import com.drarenor.services.rules.model.RuleValuesDTO;

/**
 * @param <I> Objeto principal a validar inputs
 * @param <C> Configuración por regla
 * @param <R> Objeto consulta extra que permitira enriquecer los datos para consultas
 * @param <E> Servicio que permite obtener los valores para pasar a las reglas
 */
public abstract class RuleConstraintBase<I extends BaseActivoDTO, C extends BaseConfigRuleDTO, R extends RuleValuesDTO, E extends RuleExtractor<R, I, C>>
        implements RuleConstraint<I, C> {

    /**
     * The steps run in a fixed order. First the extractor named in constraintConfig is resolved,
     * then its values are computed, and finally execute receives them. Subclasses supply only
     * getRuleExtractor and execute. The extractor runs on every call, so any queries it makes are
     * repeated for each constraint that uses it, even when the input and config are the same.
     */
    @Override
    public RuleMessageDTO validate(I input, C config, ConstraintConfig constraintConfig) {
        // Encontramos el servicio recolector por el propio servicio derivado de esta clase
        E extractor = getRuleExtractor(constraintConfig.getExtractor());
        // Al extractor se le indica por parámetro procesar y enriquecer la información si fuera necesario con
        // consultas complementarias
        R values = extractor.extractRulesValues(input, config, constraintConfig);
        //Y se invoca la lógica de validación por regla
        return execute(input, config, constraintConfig, values);
    }
    /**
     * Se ejecuta las consultas extra para enriquecer la validación
     * Ayuda a implementar cualquier mecanismo de consultas, extraccion, calculos de cualquier otro servicios u opeeración usada por las reglas.
     * Debido a que distintas implementaciones puden usar el mismo extractor
     * @param input Model
     * @return Additional Model with extra values
     */
    private R getExtraValues(I input, C config, ConstraintConfig constraintConfig, E extractor) {
        return extractor.extractRulesValues(input, config, constraintConfig);
    }

    /**
     * Regresa el extractor de la informacion complementario para obtener las conutlas adicionales que se usa;ran en esta regla
     * @param extractorName identifitador o nombre del extractor
     * @return extraccion correspondiente
     */
    public abstract E getRuleExtractor(String extractorName);

    /**
     * Ejecuta la logica de validacion de la regla
     * @param input
     * @param principalValues
     * @return resultado de la validacion
     */
    public abstract RuleMessageDTO execute(I input, C config, ConstraintConfig constraintConfig, R principalValues);
}
