package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;

/**
 * Opens the catalog browser in selector mode, filtered to categories, at the product's category.
 * The picked folder comes back under request code 10005, which ProductEditor handles.
 */
public class ProductPathClickListener implements View.OnClickListener {

    public final ProductEditor owner;
    public final FragmentActivity activity;

    public ProductPathClickListener(ProductEditor owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = CatalogBrowserFragmentActivity.createIntent(activity, owner.category, null,
                CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR, MenuManager.MenuItemListFilter.CATEGORIES);
        activity.startActivityForResult(intent, 10005);
    }
}
