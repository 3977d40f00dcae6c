/*
 * Stores a new ordering on the browser's current folder: inside a begin/end edit pair it sets the
 * ORDERING param to the ordering's code, caches the params and their JSON on the folder and saves
 * it. Any exception cancels the edit and is rethrown.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;

import java.util.concurrent.Callable;

public class UpdateOrderingTask implements Callable {

	public final CatalogBrowserListener holder;

    public final CategoryParamsDTO.Ordering ordering;
	
    public UpdateOrderingTask(CatalogBrowserListener holder, CategoryParamsDTO.Ordering ordering) {
		this.holder = holder;
		this.ordering = ordering;
	}

	@Override
	public Object call() throws Exception {
		try {
            holder.activity.currentFolder.beginEdit();
            CategoryParamsDTO params = holder.activity.currentFolder.getParams();
            params.setParam(CategoryParamsDTO.ParamType.ORDERING, ordering.mCodeValue);
            Folder folder = holder.activity.currentFolder;
            // The cached params object and its serialized JSON are both updated, so they match
            // when the folder is saved.
            folder.mParamsCached = params;
            folder.paramsSerialized = EntityUtils2.toJson(params);
            EditableEntitySaver.saveAndGetId(holder.activity.currentFolder);
            holder.activity.currentFolder.endEdit();
        } catch (Exception e) {
            holder.activity.currentFolder.cancelEdit();
            throw e;
        }
		return null;
	}

}
