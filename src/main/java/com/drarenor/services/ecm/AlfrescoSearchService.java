/*
 * Runs CMIS queries through the connector's session and loads each hit as a full repository
 * object. Both searches build CMIS QL text from escaped caller values and match names as
 * substrings. The object id of each result row then drives a second fetch.
 */
package com.drarenor.services.ecm;

import java.util.ArrayList;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ItemIterable;
import org.apache.chemistry.opencmis.client.api.QueryResult;

/**
 * Busquedas CMIS sobre el gestor documental Alfresco.
 */
public interface AlfrescoSearchService extends AlfrescoService{
    
    default ItemIterable<QueryResult> executeQuery(String query) {
        // false limits the search to the latest version of each document.
        return getEcmConnector().getSession().query(query, false);       
    }

    default List<Document> searchDocumentsInFolder(String uuidFolder, String documentName) {
        // IN_FOLDER takes a folder object id, not a path, and matches only direct children of that
        // folder.
        String query = "SELECT * FROM cmis:document WHERE IN_FOLDER('"+escapeQueryValue(uuidFolder)+"')"
        + " AND cmis:name LIKE '%"+escapeQueryValue(documentName)+"%'";
        List<Document> documents = new ArrayList<>();
        for (QueryResult qr : executeQuery(query)) {
            String idDocument = qr.getPropertyByQueryName("cmis:objectId").getFirstValue().toString();
            // Each hit costs one more repository call to load the full document.
            Document doc = (Document)getEcmConnector().getSession().getObject(idDocument);
            documents.add(doc);
        }
        return documents;
    }

    default List<Folder> searchFolderByName(String name) {
        String query =
        "SELECT * FROM cmis:folder WHERE cmis:name LIKE '%"+escapeQueryValue(name)+"%'";
        List<Folder> folders = new ArrayList<>();
        for (QueryResult qr : executeQuery(query)) { 
            String idFolder = qr.getPropertyByQueryName("cmis:objectId").getFirstValue().toString();
            Folder folder = (Folder) getEcmConnector().getSession().getObject(idFolder);
            folders.add(folder);
        }
        return folders;
    }

    /**
     * Escapa barras invertidas y comillas simples para usar el valor dentro de una literal CMIS QL
     */
    static String escapeQueryValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
    
}
