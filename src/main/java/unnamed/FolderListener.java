/*
 * Callback that receives a Folder.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.Folder;

public interface FolderListener {
    public void onFolder(Folder folder);
}
