/*
 * Empty serializable base type with a fixed serialization version.
 */
package com.drarenor.models.pages;

import java.io.Serializable;

public class BaseModel implements Serializable {
  private static final long serialVersionUID = 1L;

}
