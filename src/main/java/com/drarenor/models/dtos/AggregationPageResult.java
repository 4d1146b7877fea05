/*
 * Holds one page of EntryDocument results together with a nested metadata object that carries the
 * total count. Callers read the count through getTotal, which tolerates missing metadata.
 */
package com.drarenor.models.dtos;

import com.drarenor.documents.EntryDocument;

import java.util.List;

public class AggregationPageResult<E extends EntryDocument> {

  /**
   * Lista de datos
   * */
  private List<E> dataList;

  /**
   * Propiedades de la paginación
   * */
  private Metadata metadata;

  public List<E> getDataList() {
    return dataList;
  }

  public void setDataList(List<E> dataList) {
    this.dataList = dataList;
  }

  /**
   * Returns 0 only when no metadata was set; if metadata exists but its total was never set, the
   * result is null rather than 0.
   */
  public Integer getTotal(){
    if( metadata == null ){
      return 0;
    }
    return metadata.total;
  }

  public Metadata getMetadata() {
    return metadata;
  }

  public void setMetadata(Metadata metadata) {
    this.metadata = metadata;
  }

  /**
   * Non-static inner class, so an instance can only be created through an enclosing
   * AggregationPageResult; only its total field is kept.
   */
  private class Metadata{
    private Integer total;

    public Integer getTotal() {
      return total;
    }

    public void setTotal(Integer total) {
      this.total = total;
    }
  }
}
