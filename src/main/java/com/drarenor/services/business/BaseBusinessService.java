package com.drarenor.services.business;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

/**
 * Contract for business actions on a DTO, one method per workflow step (crear, guardar, enviar,
 * autorizar, turnar and so on). Each takes the DTO and returns the resulting DTO, and all throw
 * GlobalException, so callers handle one exception type whatever the step. D is bounded only by
 * BaseDTO here; implementations may narrow it, as BaseBusinessServiceImpl does with BaseActivoDTO.
 */
public interface BaseBusinessService<D extends BaseDTO> extends CommonElementsService {

  /**
   * Metodo crear generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D crear(D input) throws GlobalException;

  /**
   * Metodo guardar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D guardar(D input) throws GlobalException;

  /**
   * Metodo enviar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D enviar(D input) throws GlobalException;

  /**
   * Metodo solicitar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D solicitar(D input) throws GlobalException;

  /**
   * Metodo autorizar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D autorizar(D input) throws GlobalException;

  /**
   * Metodo finalizar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D finalizar(D input) throws GlobalException;

  /**
   * Metodo cancelar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D cancelar(D input) throws GlobalException;

  /**
   * Metodo responder generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D responder(D input) throws GlobalException;

  /**
   * Metodo aceptar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D aceptar(D input) throws GlobalException;

  /**
   * Metodo de rechazar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D rechazar(D input) throws GlobalException;

  /**
   * Metodo clonar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D clonar(D input) throws GlobalException;

  /**
   * Metodo solicitar informacion generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D solicitarInformacion(D input) throws GlobalException;

  /**
   * Metodo cumplimentar informacion generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D cumplimentarInformacion(D input) throws GlobalException;

  /**
   * Metodo finalizar y enviar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D finalizarAndEnviar(D input) throws GlobalException;

  /**
   * Metodo turnar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D turnar(D input) throws GlobalException;

  /**
   * Metodo asignar generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D asignar(D input) throws GlobalException;

  /**
   * Metodo rechazar autorizacion generico de algun servicio
   * @param input
   * @return
   * @throws GlobalException
   */
  D rechazarAutorizacion(D input) throws GlobalException;

}
