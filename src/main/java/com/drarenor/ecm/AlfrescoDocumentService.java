package com.drarenor.ecm;

import com.drarenor.exceptions.DrarenorException;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;

/**
 * Contract for storing files in Alfresco through CMIS and reading them back as local files. The
 * uuidEcm values are CMIS object ids, as returned by Document.getId after a create.
 */
public interface AlfrescoDocumentService {
    /**
     * Sube un archivo como nuevo documento a alfresco con nombre y ruta especificada
     * lanza excepción en caso de duplicidad
     * @param pathParentFolder represents the path of the parent folder
     * @param documentName it will be the name of the document (e.g. demo567.docx)
     * @param inputStream
     * @param mimetype
     * @return documento cmis creado
     * @throws DrarenorException
     */
    Document createDocument(String pathParentFolder, String documentName, InputStream inputStream, String mimetype) throws DrarenorException;

    /**
     * Sube nueva versión de un documento existente ó sube documento nuevo en caso de que no exista
     * @param pathParentFolder
     * @param documentName
     * @param inputStream
     * @param mimetype
     * @return documento cmis creado o actualizado
     * @throws DrarenorException
     */
    Document createDocumentWithVersioning(String pathParentFolder, String documentName, InputStream inputStream, String mimetype) throws DrarenorException;

    /**
     * Obtiene documento de tipo file con las propiedades establecidas a partir de un uuid (alfresco)
     * @param uuidEcm
     * @param fileName
     * @param extension
     * @return documento de tipo file
     * @throws DrarenorException
     */
    File getDocument(String uuidEcm, String fileName, String extension) throws DrarenorException;

    /**
     * Deletes the document with the given CMIS id and returns the object as it was fetched before
     * deletion. Any failure is reported as DrarenorException.
     */
    Document deleteDocument(String uuidEcm) throws DrarenorException;

    /**
     * Obtiene documento de tipo file con las propiedades establecidas a partir de un uuid (alfresco) y una versión
     * @param uuidEcm
     * @param fileName
     * @param extension
     * @param version es el número de versión del documento que se desea obtener
     * @return documento de tipo file
     * @throws DrarenorException
     */
    File getDocument(String uuidEcm, String fileName, String extension, String version) throws DrarenorException;

    /**
     * Obtiene todas las versiones de un documento a partir de su uuid (alfresco)
     * @param uuidEcm
     * @param fileName
     * @param extension
     * @return lista de archivos
     * @throws DrarenorException
     */
    List<File> getAllDocumentVersions(String uuidEcm, String fileName, String extension) throws DrarenorException;
}
