/*
 * Each repository that is initialised or created has its object store swapped, by reflection on
 * the private store map, for a subclass whose storeObject names an unsaved document version by its
 * document id and label before storing it.
 */
package stubs.cmis;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.chemistry.opencmis.inmemory.storedobj.api.DocumentVersion;
import org.apache.chemistry.opencmis.inmemory.storedobj.api.ObjectStore;
import org.apache.chemistry.opencmis.inmemory.storedobj.api.StoredObject;
import org.apache.chemistry.opencmis.inmemory.storedobj.impl.ObjectStoreImpl;
import org.apache.chemistry.opencmis.inmemory.storedobj.impl.StoreManagerImpl;

/**
 * Part of the Alfresco STAND-IN (Apache Chemistry's InMemory CMIS server): document versions get
 * Alfresco-style ids, "<document id>;<version label>". A private working copy takes the label its
 * major check-in will give it, since its object becomes that version.
 */
public class AlfrescoIdStoreManager extends StoreManagerImpl {

    @Override
    public void initRepository(String repositoryId) {
        super.initRepository(repositoryId);
        useAlfrescoIds(repositoryId);
    }

    @Override
    public void createAndInitRepository(String repositoryId, String typeCreatorClassName) {
        super.createAndInitRepository(repositoryId, typeCreatorClassName);
        useAlfrescoIds(repositoryId);
    }

    @SuppressWarnings("unchecked")
    private void useAlfrescoIds(String repositoryId) {
        try {
            Field stores = StoreManagerImpl.class.getDeclaredField("fMapRepositoryToObjectStore");
            stores.setAccessible(true);
            ((Map<String, ObjectStore>) stores.get(this)).put(repositoryId, new AlfrescoIdObjectStore(repositoryId));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static class AlfrescoIdObjectStore extends ObjectStoreImpl {

        AlfrescoIdObjectStore(String repositoryId) {
            super(repositoryId);
        }

        @Override
        public String storeObject(StoredObject so) {
            if (so.getId() == null && so instanceof DocumentVersion version) {
                String label = version.getVersionLabel();
                if (version.isPwc()) {
                    int major = version.getParentDocument().getAllVersions().stream().filter(v -> !v.isPwc())
                            .mapToInt(v -> Integer.parseInt(v.getVersionLabel().split("\\.")[0])).max().orElse(0);
                    label = (major + 1) + ".0";
                }
                so.setId(version.getParentDocument().getId() + ";" + label);
            }
            return super.storeObject(so);
        }
    }
}
