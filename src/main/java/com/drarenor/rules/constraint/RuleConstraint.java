/*
 * Deprecated base for validation rules that act on a BaseDTO model and return a typed response. A
 * subclass implements validate; the state available here is the model, an untyped values map, an
 * error code and an error message, all set through setters.
 */
package com.drarenor.rules.constraint;

import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.ResponseRuleConstraintDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public abstract class RuleConstraint<M extends BaseDTO,R extends ResponseRuleConstraintDTO> implements CommonElementsService {
  /**
   * A primitive int, so it reads 0 until set.
   */
  private int errorCode;
  private String messageError;
  private M model;
  /**
   * Raw Map type, so any key and value types are accepted without compile-time checks.
   */
  private Map values;

  @Override
  public Logger getLogger() {
    return LoggerFactory.getLogger(this.getClass());
  }

  public abstract R validate();

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getMessageError() {
    return messageError;
  }

  public void setMessageError(String messageError) {
    this.messageError = messageError;
  }

  public M getModel() {
    return model;
  }

  public void setModel(M model) {
    this.model = model;
  }

  public Map getValues() {
    return values;
  }

  public void setValues(Map values) {
    this.values = values;
  }

}
