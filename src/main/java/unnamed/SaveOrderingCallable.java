/*
 * When called, it reads the folder open in the handler's activity at that moment, edits it between
 * beginEdit and endEdit, saves it and returns null.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;

import java.util.concurrent.Callable;

/**
 * Stores the chosen ordering in the params of the browser's current folder and saves the folder.
 */
public class SaveOrderingCallable implements Callable<Integer> {
    public final CatalogBrowserListener handler;
    public final CategoryParamsDTO.Ordering ordering;

    public SaveOrderingCallable(CatalogBrowserListener handler, CategoryParamsDTO.Ordering ordering) {
        this.handler = handler;
        this.ordering = ordering;
    }

    @Override
    public Integer call() throws Exception {
        Folder folder = handler.activity.currentFolder;
        try {
            folder.beginEdit();
            CategoryParamsDTO params = folder.getParams();
            params.setParam(CategoryParamsDTO.ParamType.ORDERING, ordering.mCodeValue);
            // The cached params and their JSON text both get the new ordering, so the two stay in
            // step.
            folder.mParamsCached = params;
            folder.paramsSerialized = EntityUtils2.toJson(params);
            EditableEntitySaver.saveAndGetId(folder);
            folder.endEdit();
        } catch (Exception ex) {
            // The edit begun above is cancelled before the exception goes on to the caller.
            folder.cancelEdit();
            throw ex;
        }
        return null;
    }
}
