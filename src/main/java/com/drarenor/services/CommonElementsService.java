package com.drarenor.services;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.models.Response;
import com.drarenor.security.ManageContextUtil;
import com.drarenor.utilities.BeanUtil;
import com.drarenor.utilities.EmptyValidatorUtil;
import com.drarenor.utilities.JsonUtilGson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

/**
 * Shared base for the service interfaces here, mixing in the validation, JSON, security-context
 * and bean helpers, so every service gets them plus a logger.
 */
public interface CommonElementsService extends EmptyValidatorUtil, JsonUtilGson, ManageContextUtil, BeanUtil {

  /**
   * Metodo que regresa el Logger de la clase
   * @return
   */
  default Logger getLogger() {
    // Uses the runtime class, so log lines carry the implementing service's name rather than this
    // interface's.
    return LoggerFactory.getLogger(getClass());
  }

  /**
   * Metodo que regresa el Data que viene en un Response de herramientas
   * @param input
   * @param <D>
   * @return
   * @throws DrarenorException
   */
  default <D> D getFeignData(ResponseEntity<Response<D>> input) throws DrarenorException {
    // Returns null when the response or its body is absent instead of throwing; callers must
    // handle null.
    if (null != input) {
      Response<D> body = input.getBody();
      if (null != body) {
        return body.getData();
      }
    }
    return null;
  }

  /**
   * Metodo que regresa el Data Object que viene en un Response de herramientas
   * @param input
   * @param <O>
   * @return
   * @throws DrarenorException
   */
  default <O> O getFeignDataObject(ResponseEntity<Response<O>> input) throws DrarenorException {
    // Same null handling as getFeignData; only the type parameter name differs.
    if (null != input) {
      Response<O> body = input.getBody();
      if (null != body) {
        return body.getData();
      }
    }
    return null;
  }

}
