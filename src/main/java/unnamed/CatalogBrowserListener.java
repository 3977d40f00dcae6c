/*
 * A sort callback that only keeps the catalog browser activity it was built with, so other code
 * can reach that activity.
 */
package unnamed;

import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;

public class CatalogBrowserListener implements CatalogListHelper.SortCallback {
    public final CatalogBrowserFragmentActivity activity;

    public CatalogBrowserListener(CatalogBrowserFragmentActivity activity) {
        this.activity = activity;
    }
}
