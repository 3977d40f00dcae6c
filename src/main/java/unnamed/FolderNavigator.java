package unnamed;

import com.ixlara.ecat.core.data.domainentities.Folder;

/**
 * A screen that can show another folder of the catalog.
 */
public interface FolderNavigator {
    void openFolder(Folder folder);
}
