/*
 * Once catalog entities are loaded, deletes each of them inside a SyncTask and reloads the editing
 * list afterwards. Each entity is routed by its type: folders get their sync flag set, products,
 * menus and businesses go to their own deleters, and any other entity goes to the generic
 * EditableEntitySaver delete.
 */
package unnamed;

import com.ixlara.ecat.activity.GenericListForEditing;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISynchronizable;

import java.util.List;
import java.util.concurrent.Callable;

public class DeleteItemsTask implements CatalogBrowserFragmentActivity.EntityListCallback {
	
	public final GenericListForEditing activity;
	public final List items;
	
    public DeleteItemsTask(GenericListForEditing activity, List items) {
		this.activity = activity;
		this.items = items;
	}

    @Override
    public void onEntitiesLoaded(final List<BaseEntity> entities) {
        AsyncTaskHelper.SyncTask task = new AsyncTaskHelper.SyncTask(activity, StringResources.deleting, StringResources.deleted,
                (ISynchronizable) items.get(0), new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // Iterates the loaded entities passed to the callback, not the
                        // constructor's items list, which is used only for its first element.
                        for (BaseEntity entity : entities) {
                            if (entity instanceof Folder) {
                                AppUtils.setFolderSyncFlag((Folder) entity, true);
                            } else if (entity instanceof Product) {
                                ProductDeleter.deleteProduct((Product) entity, true);
                            } else if (entity instanceof Menu) {
                                MenuManager.deleteMenu((Menu) entity, true);
                            } else if (entity instanceof Business) {
                                AppUtils.deleteBusiness((Business) entity, true);
                            } else {
                                EditableEntitySaver.deleteEntity(entity, true);
                            }
                        }
                        return null;
                    }

                }, new Callable() {
            @Override
            public Object call() throws Exception {
                // Separate callable given to SyncTask for the refresh, kept apart from the
                // deletion work above.
                GenericListForEditing.reload(activity);
                return null;
            }
        });
        // Nothing is deleted until execute is called.
        task.execute();
    }

}
