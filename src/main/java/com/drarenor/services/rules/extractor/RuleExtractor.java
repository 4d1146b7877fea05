package com.drarenor.services.rules.extractor;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.CommonElementsService;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.model.RuleValuesDTO;

/**
 *
 * @param <R> Objeto consulta extra que permitira enriquecer los datos para consultas
 * @param <I> Objeto a validar
 * @param <C> Configuracion por tipo de regla, para exclusivamente para añadir lógicas de configuración
 */
public interface RuleExtractor<R extends RuleValuesDTO, I extends BaseActivoDTO, C extends BaseConfigRuleDTO> extends CommonElementsService {
    /**
     *  Servicio a donde se mandan consultas extra para obtener infromacion o parambias
     *  esto, aparte de las consultas, se usan distinos servicios o procesos de forma externa al API que requiera de parametrizaciones o
     *  esttados internos o preinvocar operaciones de calculo para algoritmos o complejos, preferentemente con precacilos o en mamoria
     * @param input modelo a validar
     * @param config configuracion dela regla
     * @param constraint configuracion de la ejecucion de los validaciones
     * @return Valores extras para las reglas
     */
    R extractRulesValues(I input, C config, ConstraintConfig constraint);
}
