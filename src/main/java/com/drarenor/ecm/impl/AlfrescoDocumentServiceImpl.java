package com.drarenor.ecm.impl;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.ecm.AlfrescoFolderService;
import com.drarenor.ecm.AlfrescoService;
import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jakarta.annotation.PostConstruct;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ObjectId;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Alfresco implementation over the CMIS session held by ecmConnector. Methods that return a File
 * write it to the JVM temp directory, and the caller owns and must delete it.
 */
@Service
public class AlfrescoDocumentServiceImpl extends AlfrescoService implements AlfrescoDocumentService {

    private AlfrescoFolderService alfrescoFolderService;

    /**
     * Setter injection runs before init, so alfrescoFolderService is already set when the root
     * folder is resolved.
     */
    @Autowired
    private void setAlfrescoFolderService(AlfrescoFolderService alfrescoFolderService){
        this.alfrescoFolderService = alfrescoFolderService;
    }

    /**
     * Runs once at startup, and only when no root parent folder is configured. It finds or creates
     * the project folder under the root folder and stores its path on ecmConnector for later
     * calls.
     */
    @PostConstruct
    private void init(){
        if(ecmConnector.getRootParentFolder() == null || ecmConnector.getRootParentFolder().equals("")){
            try {
                Folder parentFolder = (Folder) ecmConnector.getSession().getObjectByPath(ecmConnector.getRootFolder());
                Folder folder = alfrescoFolderService.checkFolderExist(parentFolder,ecmConnector.getFolderName());
                if(folder == null){
                    Folder folderNew = alfrescoFolderService.createFolder(ecmConnector.getFolderName(),ecmConnector.getRootFolder());
                    ecmConnector.setRootParentFolder(folderNew.getPath());
                }else {
                    logger.info("El folder {} ya existe en alfresco",ecmConnector.getFolderName());
                    ecmConnector.setRootParentFolder(folder.getPath());
                }
            } catch (DrarenorException e) {
                // An DrarenorException here is only logged at debug level, so startup continues
                // with the root parent folder still unset.
                logger.debug("Excepción al generar el folder raiz del proyecto: {}", e.getMessage());
            }

        }
    }

    /**
     * Sube un archivo como nuevo documento a alfresco con nombre y ruta especificada
     * lanza excepción en caso de duplicidad
     * @param pathParentFolder represents the path of the parent folder
     * @param documentName it will be the name of the document (e.g. demo567.docx)
     * @return documento cmis creado
     * @throws DrarenorException
     */
    @Override
    public Document createDocument(String pathParentFolder, String documentName, InputStream inputStream, String mimetype) throws DrarenorException {
        //Busca el path de la carpeta padre; si existe, se returna un obj con la carpeta padre correspondiente.
        Folder parentFolder = (Folder) ecmConnector.getSession().getObjectByPath(pathParentFolder);
        //Obtenemos el objeto si es que este existe en alfresco, con el nombre normalizado
        Document newDocument = (Document) getObject(parentFolder,normilizeName(documentName));
        //En caso de que se retorne null el archivo no existe
        if (newDocument == null) {
            //Definimos las propiedades del nuevo documento
            final Map<String, Object> newDocumentProps = new HashMap<>();
            // The base CMIS document type; no custom type or aspects are set.
            newDocumentProps.put(PropertyIds.OBJECT_TYPE_ID, "cmis:document");
            //Normalizamos el nombre del documento
            newDocumentProps.put(PropertyIds.NAME, normilizeName(documentName));
            /*Creamos el documento apartir del inputStream*/
            ContentStream contentStream;
            try {
                // The content length comes from available(), so the stream must report every
                // remaining byte, as a ByteArrayInputStream does: 20480 bytes of PDF give a length
                // of 20480.
                contentStream = ecmConnector.getSession().getObjectFactory().createContentStream(
                        documentName, inputStream.available(), mimetype, inputStream);
                // The new document starts as a major version.
                newDocument = parentFolder.createDocument(newDocumentProps, contentStream,
                        VersioningState.MAJOR);
                logger.info("Created new document: " + super.getDocumentPath(newDocument) + " [version="
                        + newDocument.getVersionLabel() + "][creator=" + newDocument.getCreatedBy() + "][created="
                        + newDocument.getCreationDate().getTime() + "]");
                return newDocument;
            } catch (IOException e) {
                // Only available() throws IOException in this block; CMIS failures are runtime
                // exceptions and pass through unwrapped.
                throw new DrarenorException(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo(),
                        AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getMensaje()+e.getMessage());
            }
        } else {
            // An existing name is an error here; createDocumentWithVersioning adds a version
            // instead. The message carries the existing document's path.
            throw new DrarenorException(AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getCodigo(),
                    AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getMensaje()+getDocumentPath(newDocument));
        }
    }

    /**
     * Sube nueva versión de un documento existente ó sube documento nuevo en caso de que no exista
     * @param pathParentFolder
     * @param documentName
     * @param inputStream
     * @param mimetype
     * @return documento cmis creado o actualizado
     * @throws DrarenorException
     */
    @Override
    public Document createDocumentWithVersioning(String pathParentFolder, String documentName, InputStream inputStream, String mimetype) throws DrarenorException {
        Folder parentFolder = (Folder) ecmConnector.getSession().getObjectByPath(pathParentFolder);
        //Verificar existencia del documento a versionar
        Document newDocument = (Document) getObject(parentFolder,normilizeName(documentName));
        // Nothing to version yet, so the first upload goes through createDocument with the same
        // arguments.
        if(newDocument==null){
            return createDocument(pathParentFolder,documentName,inputStream,mimetype);
        }
        else{
            // checkOut returns the id of the private working copy, not of the original; the new
            // content is set on that copy. A failure cancels the checkout.
            ObjectId privateWorkingCopyId = newDocument.checkOut();
            Document privateWorkingCopy = (Document) ecmConnector.getSession().getObject(privateWorkingCopyId);
            try {
                ContentStream contentStream = ecmConnector.getSession().getObjectFactory().createContentStream(
                        documentName, inputStream.available(), mimetype, inputStream);
                // true makes the new version major, null leaves properties unchanged and "" is the
                // check-in comment.
                ObjectId updatedId = privateWorkingCopy.checkIn(true, null,contentStream,"");
                // Re-read by the returned id so the logged label and the returned object are those
                // of the new version.
                newDocument=(Document)ecmConnector.getSession().getObject(updatedId);
                logger.info("Updated document: " + super.getDocumentPath(newDocument) + " [version="
                        + newDocument.getVersionLabel() + "][creator=" + newDocument.getCreatedBy()
                        + "][created=" + newDocument.getCreationDate().getTime() + "]");
                return newDocument;
            } catch (IOException e) {
                privateWorkingCopy.cancelCheckOut();
                throw new DrarenorException(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo(),
                        AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getMensaje()+e.getMessage());
            } catch (RuntimeException e) {
                privateWorkingCopy.cancelCheckOut();
                throw e;
            }
        }

    }

    /**
     * Obtiene documento de tipo file con las propiedades establecidas a partir de un uuid (alfresco)
     * @param uuidEcm
     * @param fileName
     * @param extension
     * @return documento de tipo file
     * @throws DrarenorException
     */
    @Override
    public File getDocument(String uuidEcm, String fileName, String extension) throws DrarenorException {
        // A folder id fails the cast below with a ClassCastException, which is not wrapped.
        Document document = (Document) ecmConnector.getSession().getObject(uuidEcm);
        try {
            // The extension is the temp-file suffix, so it needs its dot, e.g. ".pdf"; a null
            // suffix gives ".tmp". The random UUID keeps the prefix unique and above the
            // three-character minimum.
            File file= File.createTempFile(ecmConnector.getPathApp()+ UUID.randomUUID().toString()+"_"+fileName,extension);
            FileUtils.copyInputStreamToFile(document.getContentStream().getStream(), file);
            return file;
        }catch (IOException e){
            throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
                    AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());

        }
    }

    /**
     * delete(true) removes every version of the document. Any exception, including a missing id or
     * a non-document object, becomes DELETE_DOCUMENTO with the id appended and the cause dropped.
     */
    @Override
    public Document deleteDocument(String uuidEcm) throws DrarenorException {
        try {
            Document document = (Document) ecmConnector.getSession().getObject(uuidEcm);
            document.delete(true);
            return document;
        }catch (Exception e){
            throw new  DrarenorException(AlfrescoErrorResponseEnum.DELETE_DOCUMENTO.getCodigo(),
                    AlfrescoErrorResponseEnum.DELETE_DOCUMENTO.getMensaje()+uuidEcm);
        }
    }

    /**
     * Obtiene documento de tipo file con las propiedades establecidas a partir de un uuid (alfresco) y una versión
     * @param uuidEcm
     * @param fileName
     * @param extension
     * @param version es el número de versión del documento que se desea obtener
     * @return documento de tipo file
     * @throws DrarenorException
     */
    @Override
    public File getDocument(String uuidEcm, String fileName, String extension, String version) throws DrarenorException {
        Document document = (Document) ecmConnector.getSession().getObject(uuidEcm);
        List<Document> documentList = document.getAllVersions();
        try {
            for(Document documentVersion : documentList){
                // Version labels are matched by exact string, e.g. "1.0" does not match "1".
                if(documentVersion.getVersionLabel().equals(version)){
                    File file= File.createTempFile(ecmConnector.getPathApp()+ UUID.randomUUID().toString()+"_"+fileName,extension);
                    FileUtils.copyInputStreamToFile(documentVersion.getContentStream().getStream(), file);
                    return file;
                }
            }
        }catch (IOException e){
            throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
                    AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
        }
        // No version has that label: null is returned rather than an exception, so callers must
        // check.
        return null;
    }

    /**
     * Obtiene todas las versiones de un documento a partir de su uuid (alfresco)
     * @param uuidEcm
     * @param fileName
     * @param extension
     * @return lista de archivos
     * @throws DrarenorException
     */
    @Override
    public List<File> getAllDocumentVersions(String uuidEcm, String fileName, String extension) throws DrarenorException {
        Document document = (Document) ecmConnector.getSession().getObject(uuidEcm);
        List<File> files=new ArrayList<>();
        try {
            // One temp file per version. An IOException on any version aborts the call, deletes the
            // files already written and no list is returned.
            for(Document version : document.getAllVersions()){
                File file= File.createTempFile(ecmConnector.getPathApp()+ UUID.randomUUID().toString()+"_"+fileName,extension);
                FileUtils.copyInputStreamToFile(version.getContentStream().getStream(), file);
                files.add(file);
            }

        }catch (IOException e){
            files.forEach(File::delete);
            throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
                    AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
        }
        return  files;
    }


}
