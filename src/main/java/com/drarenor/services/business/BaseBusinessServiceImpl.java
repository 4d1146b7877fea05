package com.drarenor.services.business;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.mongo.MongoCreateService;
import com.drarenor.services.mongo.MongoDeleteService;
import com.drarenor.mongo.service.MongoShowService;
import com.drarenor.mongo.service.MongoUpdateService;
import com.drarenor.services.events.engine.EventBusinessEngine;
import com.drarenor.services.rules.config.model.FaseEnum;
import com.drarenor.services.rules.engine.RuleBusinessEngine;

/**
 * Template for business services. Subclasses supply the Mongo services, the rule and event engines
 * and the rule config, and this class fixes the order in which they run. The abstract getters are
 * package-private, so concrete subclasses must live in this package.
 */
public abstract class BaseBusinessServiceImpl<D extends BaseActivoDTO,
                                             E extends EntryDocument,
                                             C extends BaseConfigRuleDTO>
    implements BaseBusinessService<D> {

  /**
   * Metodo abstracto que obtine el servicio create
   * @return
   */
  abstract MongoCreateService<D,E> getCreateService();

  /**
   * Metodo abstracto que obtine el servicio delete
   * @return
   */
  abstract MongoDeleteService<D, String, E> getDeleteService();

  /**
   * Metodo abstracto que obtine el servicio update
   * @return
   */
  abstract MongoUpdateService<D,E> getUpdateService();

  /**
   * Metodo abstracto que obtine el servicio show
   * @return
   */
  abstract MongoShowService<D, String, E> getShowService();

  /**
   * Metodo abstracto que obtine el servicio de eventos de negocio
   * @return
   */
  abstract EventBusinessEngine<D, C> getEventBusinessEngine();

  /**
   * Metodo abstracto que obtine el servicio de reglas de negocio
   * @return
   */
  abstract RuleBusinessEngine<D, C> getRuleBusinessEngine();

  /**
   * Metodo abstracto que obtiene la configuracion de reglas a partir del input
   * @return
   */
  abstract C getConfig(D input);

  @Override
  public D crear(D input) throws GlobalException {
    // Config is resolved once and shared by rules and events, so both phases work from the same
    // settings.
    C config = getConfig(input);
    // Rules run before saving; a GlobalException thrown here ends the call before anything is
    // persisted.
    getRuleBusinessEngine().executeRules(input, config, FaseEnum.CREAR);
    D saved = getCreateService().save(input);
    // Events get what the create service returned, not the raw input, so they see any values set
    // while saving. Both engines receive phase CREAR.
    getEventBusinessEngine().executeEvents(saved, config, FaseEnum.CREAR);
    return saved;
  }

  @Override
  public D guardar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D enviar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D solicitar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D autorizar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D finalizar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D cancelar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D responder(D input) throws GlobalException {
    return null;
  }

  @Override
  public D aceptar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D rechazar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D clonar(D input) throws GlobalException {
    return null;
  }

  @Override
  public D solicitarInformacion(D input) throws GlobalException {
    return null;
  }

  @Override
  public D cumplimentarInformacion(D input) throws GlobalException {
    return null;
  }

  @Override
  public D rechazarAutorizacion(D input) throws GlobalException {
    return null;
  }
}
