package unnamed;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.commonui.activity.SearchableCatalog;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;

/**
 * Opens the editor of the catalog item picked in a search result row.
 */
public class EditItemClickListener implements CatalogListHelper.ItemSelectListener {
    public final SearchableCatalog.CatalogAdapter adapter;

    public EditItemClickListener(SearchableCatalog.CatalogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(BaseEntity entity) {
        EntityEditActivity.startEdit(adapter.activity, entity);
    }
}
