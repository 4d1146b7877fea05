/*
 * Plain carrier of document data: three Ecm strings, a content type, an extension, a type and a
 * shared flag. Each getter returns what its setter stored, with no validation or conversion.
 */
package com.drarenor.models.dtos;

public class BaseDocumentDTO extends BaseDTO {

    private String uuidEcm;
    private String pathEcm;
    private String nameEcm;
    private String contentType;
    /**
     * A Boolean wrapper rather than a primitive, so a DTO whose flag was never set reads null
     * instead of false; callers that unbox it must handle that case.
     */
    private Boolean compartido;

    /**
     * Like every other field here, extension is a plain string that stays null until set; no check
     * ties it to the content type or the name.
     */
    private String extension;
    private String tipo;

    public String getUuidEcm() {
        return uuidEcm;
    }

    public void setUuidEcm(String uuidEcm) {
        this.uuidEcm = uuidEcm;
    }

    public String getPathEcm() {
        return pathEcm;
    }

    public void setPathEcm(String pathEcm) {
        this.pathEcm = pathEcm;
    }

    public String getNameEcm() {
        return nameEcm;
    }

    public void setNameEcm(String nameEcm) {
        this.nameEcm = nameEcm;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Boolean getCompartido() {
        return compartido;
    }

    public void setCompartido(Boolean compartido) {
        this.compartido = compartido;
    }

  public String getExtension() {
    return this.extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public String getTipo() {
    return this.tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }
}
