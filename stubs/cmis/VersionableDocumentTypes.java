package stubs.cmis;

import java.util.List;

import org.apache.chemistry.opencmis.commons.definitions.MutableDocumentTypeDefinition;
import org.apache.chemistry.opencmis.commons.definitions.TypeDefinition;
import org.apache.chemistry.opencmis.inmemory.TypeCreator;
import org.apache.chemistry.opencmis.inmemory.types.DocumentTypeCreationHelper;
import org.apache.chemistry.opencmis.server.support.TypeDefinitionFactory;

/**
 * Part of the Alfresco STAND-IN (Apache Chemistry's InMemory CMIS server): cmis:document is made
 * versionable, as it is in Alfresco, so documents can be created with VersioningState.MAJOR.
 */
public class VersionableDocumentTypes implements TypeCreator {

    @Override
    public List<TypeDefinition> createTypesList() {
        MutableDocumentTypeDefinition document = (MutableDocumentTypeDefinition) TypeDefinitionFactory.newInstance()
                .copy(DocumentTypeCreationHelper.getCmisDocumentType(), true);
        document.setIsVersionable(true);
        return List.of(document);
    }
}
