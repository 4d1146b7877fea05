/*
 * Shared CMIS helpers for the Alfresco services: they find a child object by name under a folder,
 * build a document's full path from its first parent, and normalize names by replacing spaces and
 * dropping certain characters. The connector returned by getEcmConnector provides the session that
 * every lookup uses.
 */
package com.drarenor.services.ecm;

import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.services.CommonElementsService;

import java.util.List;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.commons.exceptions.CmisObjectNotFoundException;

/**
 * Operaciones comunes sobre objetos del gestor documental Alfresco.
 */
public interface AlfrescoService  extends CommonElementsService{
	
	EcmConnector getEcmConnector();
		
	default CmisObject getObject(Folder parentFolder, String objectName) {
		// A missing object yields null after an error log, and callers treat that null as absent;
		// other CMIS failures propagate.
		CmisObject object = null;
		try {
			String path2Object = parentFolder.getPath();
			// The separator is added only when needed, so '/Sites/app' plus 'doc.pdf' gives
			// '/Sites/app/doc.pdf', and the root '/' gives '/doc.pdf'.
			if (!(path2Object.endsWith("/"))) {
				path2Object += "/";
			}
			path2Object += objectName;
			object = getEcmConnector().getSession().getObjectByPath(path2Object);
		} catch (CmisObjectNotFoundException nfe) {
			getLogger().error(AlfrescoErrorResponseEnum.NOT_FOUND_CMIS.getMensaje());
		}
		return object;
	}
	
	default String getDocumentPath(Document document) throws DrarenorException {
		String path2Doc = getParentFolderPath(document);
		if (!(path2Doc.endsWith("/"))) {
			path2Doc += "/";
		}
		path2Doc += document.getName();
		return path2Doc;
	}
	
	default String getParentFolderPath(Document document) throws DrarenorException{
		Folder parentFolder = getDocumentParentFolder(document);
		// An unfiled document gets the placeholder 'Un-filed', so getDocumentPath yields for
		// example 'Un-filed/report.pdf'.
		return (parentFolder==null) ? "Un-filed" : parentFolder.getPath();
	}
	
	default Folder getDocumentParentFolder(Document document) 
			throws DrarenorException{
		List<Folder> parentFolders = document.getParents();
		if(!parentFolders.isEmpty()) {
			if(parentFolders.size()>1) {
				getLogger().info("The {} has more than one parent folder, it is multi-filed",document.getName());
			}
			// A multi-filed document resolves to the first parent in getParents order.
			return parentFolders.get(0);
		}
		getLogger().info("Document {} is un-filed and does not have a parent folder",document.getName());
		return null;
	}
	
	default String normilizeName(String name) {
		// Spaces become underscores and the nine characters * < > ? : | " \ / are removed, so
		// 'Acta final?.pdf' becomes 'Acta_final.pdf'; a null name throws NullPointerException.
		name = name.replace(" ", "_");
		name = name.replace("*", "");
		name = name.replace("<", "");
		name = name.replace(">", "");
		name = name.replace("?", "");
		name = name.replace(":", "");
		name = name.replace("|", "");
		name = name.replace("\"", "");
		name = name.replace("\\", "");
		name = name.replace("/", "");
		return  name;
	}
}
