package com.drarenor.models.pages;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Filtro de paginación que se recibe por parámetros de la petición: página, tamaño, columna y
 * dirección del orden.
 */
public class Filtro extends BaseModel {

  private static final long serialVersionUID = -2431808926431452262L;

  private int page = 0;
  private int size = 10;
  private String columnOrder = "created";
  private Sort.Direction methodSort = Sort.Direction.DESC;

  /**
   * The page carries no sort: each service applies its own order.
   */
  public Pageable getPageable() {
    return PageRequest.of(page, size);
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public String getColumnOrder() {
    return columnOrder;
  }

  public void setColumnOrder(String columnOrder) {
    this.columnOrder = columnOrder;
  }

  public Sort.Direction getMethodSort() {
    return methodSort;
  }

  public void setMethodSort(Sort.Direction methodSort) {
    this.methodSort = methodSort;
  }
}
