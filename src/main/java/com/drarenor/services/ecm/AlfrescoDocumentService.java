/*
 * Manages documents in an Alfresco repository over the CMIS session taken from the connector: it
 * creates them in a folder path, adds new versions, copies their content to temporary files and
 * deletes them. Name lookup, path building and name normalization come from AlfrescoService, and
 * folder checks and folder creation come from the service returned by getAlfrescoFolderService.
 * init stores the project root folder path on the connector and is skipped once a non-empty path
 * is set there. Downloaded files stay in the default temporary directory for the caller to use and
 * remove.
 */
package com.drarenor.services.ecm;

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

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ObjectId;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.commons.io.FileUtils;

/**
 * Operaciones sobre documentos en el gestor documental Alfresco.
 */
public interface AlfrescoDocumentService extends AlfrescoService{
	
	AlfrescoFolderService getAlfrescoFolderService();
	
	/**
	 * Crea el folder raiz del proyecto si aun no esta configurado
	 */
	default void init() {
		// Runs only while no root folder path is set. On DrarenorException the path stays unset,
		// and getRootParentFolder later throws.
		if(getEcmConnector().getRootParentFolder()==null || getEcmConnector().getRootParentFolder().equals("")) {
			try {
				// A missing root path raises a CMIS not-found exception, which the
				// DrarenorException catch below does not handle; the cast assumes the object is a
				// folder.
				Folder parentFolder = (Folder)getEcmConnector().getSession().getObjectByPath(getEcmConnector().getRootFolder());
				// checkFolderExist throws UNAUTHORIZED when the root lacks create-folder
				// permission, which ends in the catch below with the path left unset.
				Folder folder= getAlfrescoFolderService().checkFolderExist(parentFolder, getEcmConnector().getFolderName());
				if (folder == null) {
					Folder folderNew  = getAlfrescoFolderService().createFolder(getEcmConnector().getFolderName(),getEcmConnector().getRootFolder());
					getEcmConnector().setRootParentFolder(folderNew.getPath());
				}else {
					getLogger().info("El folder {} ya existe en alfresco",getEcmConnector().getFolderName());
					getEcmConnector().setRootParentFolder(folder.getPath());
				}
				
			}catch(DrarenorException e) {
				getLogger().debug("Excepción al generar el folder raiz del proyecto: {}",e.getMessage());
			}
		}
	}
	
	/**
	 * Throws DUPLICATE_DOCUMENT when an object with the normalized documentName already exists in
	 * the folder.
	 * Existing documents are never overwritten here.
	 */
	default Document createDocument(String pathParentFolder, String documentName, InputStream inputStream, String mimetype)
		throws DrarenorException{
		
		Folder parentFolder=(Folder)getEcmConnector().getSession().getObjectByPath(pathParentFolder);
		// The lookup uses the normalized name, so 'my file?.pdf' is checked as 'my_file.pdf'.
		Document newDocument = (Document) getObject(parentFolder, normilizeName(documentName));
		if (newDocument == null) {
			Map<String,Object> newDocumentProps = new HashMap<>();
			newDocumentProps.put(PropertyIds.OBJECT_TYPE_ID, "cmis:document");
			newDocumentProps.put(PropertyIds.NAME, normilizeName(documentName));
			try {
				// The content stream is named with the raw documentName while the repository
				// object gets the normalized one; the stream length is whatever available()
				// reports at this moment.
				ContentStream contentStream = getEcmConnector().getSession().getObjectFactory().createContentStream(documentName,
						inputStream.available(), mimetype, inputStream);
				// VersioningState.MAJOR makes the first stored version a major one.
				newDocument = parentFolder.createDocument(newDocumentProps, contentStream, VersioningState.MAJOR);
				getLogger().info("Created new document: " + getDocumentPath(newDocument)
				+ " [version="+newDocument.getVersionLabel()
				+ "][creator="+newDocument.getCreatedBy()
				+ "][created="+newDocument.getCreationDate().getTime()+"]");
				return newDocument;
			}catch(IOException ioe) {
				throw  new DrarenorException(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo(),
						AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getMensaje()+ioe.getMessage());
			}
		}
		// This line is reached only when the lookup found an object, so newDocument is non-null
		// here and its path goes into the message.
		throw new DrarenorException(AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getCodigo(),
				AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getMensaje()+getDocumentPath(newDocument));
	}

	/**
	 * Stores content under the normalized name, creating the document when it is absent and
	 * otherwise adding a new major version to the existing one.
	 */
	default Document createDocumentWithVersioning(String pathParentFolder, String documentName, InputStream inputStream, String mimetype)
			throws DrarenorException{

		Folder parentFolder=(Folder)getEcmConnector().getSession().getObjectByPath(pathParentFolder);
		Document newDocument = (Document) getObject(parentFolder, normilizeName(documentName));
		if (newDocument == null) {
			// createDocument repeats the lookup, so if another writer creates the same name in
			// between, this throws DUPLICATE_DOCUMENT.
			return  createDocument(pathParentFolder,documentName,inputStream,mimetype);
		}
		// Checkout yields a private working copy. The new content is checked in on that copy, not
		// on the original; when that fails the checkout is cancelled, so the document stays free.
		ObjectId privateWorkingCopyId = newDocument.checkOut();
		Document privateWorkingCopy = (Document) getEcmConnector().getSession().getObject(privateWorkingCopyId);
		try {
			ContentStream contentStream = getEcmConnector().getSession().getObjectFactory().createContentStream(documentName,
					inputStream.available(), mimetype, inputStream);
			// true makes this a major version, null properties leave the document's properties
			// unchanged, and the check-in comment is empty.
			ObjectId updatedId = privateWorkingCopy.checkIn(true, null, contentStream,"");
			// Check-in returns the id of the new version, which is fetched again so that the
			// returned object and the log show the new label.
			newDocument	= (Document) getEcmConnector().getSession().getObject(updatedId);
			getLogger().info("Updated document: " + getDocumentPath(newDocument)
					+ " [version="+newDocument.getVersionLabel()
					+ "][creator="+newDocument.getCreatedBy()
					+ "][created="+newDocument.getCreationDate().getTime()+"]");
			return newDocument;
		}catch(IOException ioe) {
			privateWorkingCopy.cancelCheckOut();
			throw  new DrarenorException(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo(),
					AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getMensaje()+ioe.getMessage());
		}catch(RuntimeException re) {
			// Runtime failures also release the checkout and then propagate unchanged.
			privateWorkingCopy.cancelCheckOut();
			throw re;
		}

	}

	/**
	 * Obtiene la version mas reciente del recurso
	 */
	default File getDocument(String uuidEcm, String fileName,String extension) throws DrarenorException{
		Document document = (Document) getEcmConnector().getSession().getObject(uuidEcm);
		try {
			// createTempFile puts the file in the default temporary directory; the connector path,
			// a random UUID and the file name only form the name prefix, and extension is used as
			// the suffix as given. For example, fileName 'acta' with extension '.pdf' gives a name
			// that starts with that prefix and ends in '.pdf'.
			File file = File.createTempFile(getEcmConnector().getPathApp()+UUID.randomUUID().toString()+"_"+fileName, extension);
			// The content of the latest version is copied, and the caller owns the file
			// afterwards.
			FileUtils.copyInputStreamToFile(document.getContentStream().getStream(), file);
			return file;
		}catch(IOException e) {
			throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
					AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
		}
	}

	/**
	 * Elimina el recurso del gestor documental
	 */
	default Document deleteDocument(String uuidEcm) throws DrarenorException{
		try {
			Document document = (Document) getEcmConnector().getSession().getObject(uuidEcm);
			// delete(true) removes every version of the document, not just the current one.
			document.delete(true);
			return document;

		} catch (Exception e) {
			// Any failure, including an unknown id or a failed cast, maps to DELETE_DOCUMENTO with
			// the id appended, and the original message is dropped.
			throw new DrarenorException(AlfrescoErrorResponseEnum.DELETE_DOCUMENTO.getCodigo(),
					AlfrescoErrorResponseEnum.DELETE_DOCUMENTO.getMensaje() + uuidEcm);
		}
	}

	/**
	 * Obtiene una version especifica del recurso, o null si no existe
	 */
	default File getDocument(String uuidEcm, String fileName,String extension, String version) throws DrarenorException{
		Document document = (Document) getEcmConnector().getSession().getObject(uuidEcm);
		List<Document> documentList = document.getAllVersions();
		try {
			for(Document documentVersion:documentList) {
				// Labels are compared as exact strings, and only the first matching version is
				// written to a temporary file and returned.
				if (documentVersion.getVersionLabel().equals(version)) {
					File file = File.createTempFile(getEcmConnector().getPathApp()+UUID.randomUUID().toString()+"_"+fileName, extension);
					FileUtils.copyInputStreamToFile(documentVersion.getContentStream().getStream(), file);
					return file;
				}
			}
		}catch(IOException e) {
			throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
					AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
		}
		return null;
	}

	/**
	 * Obtiene todas las versiones de un recurso
	 */
	default List<File> getAllDocumentVersions(String uuidEcm, String fileName,String extension) throws DrarenorException{
		Document document = (Document) getEcmConnector().getSession().getObject(uuidEcm);
		List<File> files = new ArrayList<>();
		try{
			// Writes one temporary file per version, in the order getAllVersions returns them. One
			// IOException aborts the whole call, and files already written are deleted.
			for(Document documentVersion:document.getAllVersions()){
				File file = File.createTempFile(getEcmConnector().getPathApp()+UUID.randomUUID().toString()+"_"+fileName, extension);
				FileUtils.copyInputStreamToFile(documentVersion.getContentStream().getStream(), file);
				files.add(file);
			}
			// A document whose version list is empty yields an empty list.
			return files;
		}catch(IOException e) {
			files.forEach(File::delete);
			throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
					AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
		}
	}
}
