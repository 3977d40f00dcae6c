/*
 * Carries out a deletion once the entities to delete are known. It runs one SyncTask with deleting
 * and deleted messages, with the stored callable as its follow-up.
 */
package unnamed;

import android.content.Context;

import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISynchronizable;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteListener implements CatalogBrowserFragmentActivity.EntityListCallback {
	public final Context context;
	public final List list;
	public final Callable callable;

	public DeleteListener(Context context, List list, Callable callable) {
		this.context = context;
		this.list = list;
		this.callable = callable;
	}

	@Override
	public void onEntitiesLoaded(final List<BaseEntity> entities) {
		// The first element of list is the task's sync target, so list must not be empty.
		AsyncTaskHelper.SyncTask syncTask = new AsyncTaskHelper.SyncTask(context, StringResourceIds.deleting, StringResourceIds.deleted,
                (ISynchronizable) list.get(0), new Callable() {
			@Override
			public Object call() throws Exception {
				// Folders only have their sync flag set, products go to ProductDeleter, and
				// entities of any other type are skipped.
				for(final BaseEntity item : entities) {
					boolean isSel = item.isSelected;
					if (item instanceof Folder) {
						AppUtils.setFolderSyncFlag((Folder) item, true);
					} else if (item instanceof Product) {
						ProductDeleter.deleteProduct((Product) item, true);
					}
				}
				return null;
			}
		}, callable);

		syncTask.execute();
	}
}
