package com.drarenor.constants;

/**
 * These are keys and values used to describe a report model's content type, extension and stream.
 */
public final class JasperConstants {

    /**
     * This class only holds constants and is never instantiated.
     */
    private JasperConstants(){};

    /** Identificador de propiedad de tipo de contenido en el modelo **/
    public static final String CONTENT = "contentType";
    /** Identificador de propiedad de extesion de contenido en el modelo **/
    public static final String EXTENSION = "extension";
    /** Identificador de propiedad en el modelo de reporte stream **/
    public static final String KEY_STREAM = "stream";
    /** Identificador de propiedad de tipo de contenido/extencion word en el modelo **/
    public static final String EXTENSION_WORD = "word";
    /** Identificador de propiedad de extension html en el modelo **/
    public static final String EXTENSION_HTML = "html";
    /** Identificador de propiedad pdf la extencion del modelo **/
    public static final String EXTENSION_PDF = "pdf";
}
