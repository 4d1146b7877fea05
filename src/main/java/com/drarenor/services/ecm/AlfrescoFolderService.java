/*
 * Manages folders in the Alfresco repository through the connector's CMIS session: it sets up the
 * project root folder once, checks whether a named child exists, creates folders and finds a
 * document's parent. checkFolderExist is the gate for both init and createFolder, and it requires
 * create-folder permission on the parent even for a plain existence check. getRootParentFolder
 * reads the path that init stores on the connector.
 */
package com.drarenor.services.ecm;

import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.TransaccionalException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.enums.Action;

/**
 * Operaciones sobre folders en el gestor documental Alfresco.
 */
public interface AlfrescoFolderService extends AlfrescoService{
	
	/**
	 * Crea el folder raiz del proyecto si aun no esta configurado
	 */
	default void init() {
		// Runs only while the connector has no root path, and a failure is logged at debug level
		// with the path left unset.
		if(getEcmConnector().getRootParentFolder()==null || getEcmConnector().getRootParentFolder().equals("")) {
			try {
				Folder parentFolder = (Folder)getEcmConnector().getSession().getObjectByPath(getEcmConnector().getRootFolder());
				Folder folder= checkFolderExist(parentFolder, getEcmConnector().getFolderName());
				if (folder == null) {
					Folder folderNew  = createFolder(getEcmConnector().getFolderName(),getEcmConnector().getRootFolder());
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
	
	default String getRootParentFolder() throws TransaccionalException{
		// Both null and empty count as unset, for example after init failed, and
		// NOT_FOUND_PARENT_FOLDER then names the configured folder.
		if(getEcmConnector().getRootParentFolder()!=null && !getEcmConnector().getRootParentFolder().equals("")) {
			return getEcmConnector().getRootParentFolder();
		}
		throw new TransaccionalException(AlfrescoErrorResponseEnum.NOT_FOUND_PARENT_FOLDER.getCodigo(), 
				AlfrescoErrorResponseEnum.NOT_FOUND_PARENT_FOLDER.getMensaje() +getEcmConnector().getFolderName());
	}
	
	default Folder checkFolderExist(Folder parentFolder, String folderName) throws DrarenorException{
		// Permission is checked first, so a parent without CAN_CREATE_FOLDER throws UNAUTHORIZED
		// even when the folder already exists.
		if (!parentFolder.getAllowableActions().getAllowableActions().contains(Action.CAN_CREATE_FOLDER)) {
			throw new DrarenorException(AlfrescoErrorResponseEnum.UNAUTHORIZED.getCodigo(),
					AlfrescoErrorResponseEnum.UNAUTHORIZED.getMensaje()+parentFolder.getPath());
		}
		// getObject returns null when nothing exists at that path, and a non-folder object there
		// makes this cast fail.
		return (Folder) getObject(parentFolder,folderName);
	}

	default Folder createFolder(String folderName, String rootFolder) throws DrarenorException{
		Folder parentFolder=(Folder)getEcmConnector().getSession().getObjectByPath(rootFolder);
		// An existing folder is not reused; it leads to DUPLICATE_FOLDER below, with its path in
		// the message.
		Folder newFolder = checkFolderExist(parentFolder, folderName);
		if (newFolder == null) {
			Map<String,Object> newFolderProps = new HashMap<>();
			newFolderProps.put(PropertyIds.OBJECT_TYPE_ID, "cmis:folder");
			newFolderProps.put(PropertyIds.NAME, folderName);
			newFolder = parentFolder.createFolder(newFolderProps);
			getLogger().info("Created new folder: " + newFolder.getPath()
			+ " [creator="+newFolder.getCreatedBy()
			+ "][created="+newFolder.getCreationDate().getTime()+"]");
			return newFolder;
		}
		throw new DrarenorException(AlfrescoErrorResponseEnum.DUPLICATE_FOLDER.getCodigo(),
				AlfrescoErrorResponseEnum.DUPLICATE_FOLDER.getMensaje()+newFolder.getPath());
	}
	
	/**
	 * Same logic as the inherited method, but this version declares no checked exception.
	 */
	@Override
	default Folder getDocumentParentFolder(Document document) {
		List<Folder> parentFolders = document.getParents();
		if(!parentFolders.isEmpty()) {
			// When there are several parents, only the first in getParents order is used, and the
			// case is only logged.
			if(parentFolders.size()>1) {
				getLogger().info("The {} has more than one parent folder, it is multi-filed",document.getName());
			}
			return parentFolders.get(0);
		}
		getLogger().info("Document {} is un-filed and does not have a parent folder",document.getName());
		return null;
	}
	
	
}
