/*
 * Base for action constraints: execute gets an extractor from getActionExtractor, lets it build
 * the values R from the input, the type config and the action definition, then hands all four to
 * the subclass's run, whose ActionMessageDTO is the result. Subclasses supply run, and override
 * getActionExtractor when they need real values. Two helpers build active OptionString entries for
 * the organization and the user returned by getUserFromContext.
 */
package com.drarenor.services.events.actions;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.OptionString;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.security.dto.Organizacion;
import com.drarenor.security.dto.UserSeagedSecurity;
import com.drarenor.services.events.extractor.ActionExtractor;
import com.drarenor.services.events.extractor.DefaultEmptyActionExtractor;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.events.model.ActionMessageDTO;
import com.drarenor.services.events.model.ActionValuesDTO;

public abstract class ActionConstraintBase<I extends BaseActivoDTO, C extends BaseConfigRuleDTO, R extends ActionValuesDTO, E extends ActionExtractor<R, I, C>> implements ActionConstraint<I, C> {

    @Override
    public ActionMessageDTO execute(I input, C config, ActionConfig actionConfig) {
        // A new extractor is requested on each execution, and extraction finishes before run is
        // called, so run can rely on values already being built.
        E extractor = getActionExtractor();
        R values = extractor.extractActionValues(input, config, actionConfig);
        return run(input, config, actionConfig, values);
    }

    public E getActionExtractor(){
        // Default for actions that use the default extractor. The cast to E is unchecked, so
        // subclasses that declare a more specific extractor type must override this.
        return (E) new DefaultEmptyActionExtractor<>();
    }

    /**
     * Encargado de ejecutar la regla
     * @param input objeto que se encuentra en ejecucion
     * @param config configuraciones del tipo
     * @param actionConfig definicion de la regla
     * @param values valores extraidos para la accion
     * @return mensaje con el resultado de la accion
     */
    public abstract ActionMessageDTO run(I input, C config, ActionConfig actionConfig, R values);

    public OptionString getOrganizacionOrigen() throws SeagedException {
        OptionString organizacionOrigen = new OptionString();
        organizacionOrigen.setActive(true);
        UserSeagedSecurity user = getUserFromContext();
        // The logical organization takes precedence and the physical one is the fallback. At least
        // one of them must be set, or getNombre is called on null.
        Organizacion organizacion = user.getOrganizacionLogica() !=null ? user.getOrganizacionLogica() : user.getOrganizacionFisica();
        organizacionOrigen.setLabel(organizacion.getNombre());
        organizacionOrigen.setValue(organizacion.getId());
        return organizacionOrigen;
    }

    public OptionString getUsuarioOrigen() throws SeagedException {
        OptionString usuarioAsignado = new OptionString();
        usuarioAsignado.setActive(true);

        UserSeagedSecurity user = getUserFromContext();

        usuarioAsignado.setValue(user.getUsername());
        usuarioAsignado.setLabel(user.getNombreCompleto());
        return usuarioAsignado;
    }
}
