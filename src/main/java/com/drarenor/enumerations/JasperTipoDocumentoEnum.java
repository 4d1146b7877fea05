/*
 * Maps a report output type key to its MIME type and file extension. getEnumBytipo resolves a key
 * by scanning values() in declaration order and comparing with equals, so matching is exact and
 * case-sensitive.
 */
package com.drarenor.enumerations;

import com.drarenor.exceptions.SeagedException;

public enum JasperTipoDocumentoEnum {
	TIPO_PDF("pdf", "application/pdf", ".pdf"),
	TIPO_WORD("word", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx"),
	TIPO_HTML("html", "text/html", ".html"),
	TIPO_JRXML("jrxml", "jrxml", ".jrxml"),
	TIPO_JASPER("jasper", "jasper", ".jasper");
	
	private String tipo;
	private String mimeType;
	private String extension;
	
	JasperTipoDocumentoEnum(String tipo, String mimeType, String extension) {
		this.tipo = tipo;
		this.mimeType = mimeType;
		this.extension = extension;
	}

	public String getTipo() {
		return tipo;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * Example: "word" returns TIPO_WORD, whose extension is ".docx". "Word", an unknown key or
	 * null matches nothing, since getTipo().equals(null) is false, and the method throws
	 * SeagedException with code "500" instead of returning null.
	 */
	public static JasperTipoDocumentoEnum getEnumBytipo(String tipo) throws SeagedException {
		JasperTipoDocumentoEnum [] values = JasperTipoDocumentoEnum.values();
		
		for(JasperTipoDocumentoEnum element : values) {
			if(element.getTipo().equals(tipo)) {
				return element;
			}
		}
		throw new SeagedException("500", "Elemento no encontrado");
	}
}
