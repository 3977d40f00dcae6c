/*
 * Opens the catalog browser in selector mode, filtered to categories, when a view tagged with a
 * Folder is clicked, starting from the owning fragment's parent category and waiting for a result
 * under request code 10005.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Folder;

public class CategoryClickListener implements View.OnClickListener
{

	public final FragmentActivity activity;
	public final CategoryEditFragment owner;

	public CategoryClickListener(CategoryEditFragment owner, FragmentActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The clicked view's tag must hold a Folder, or this cast throws ClassCastException.
		Folder category = (Folder) v.getTag();
		Intent intent = CatalogBrowserFragmentActivity.createIntent(activity, owner.parentCategory, category, CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR, MenuManager.MenuItemListFilter.CATEGORIES);
		activity.startActivityForResult(intent, 10005);
	}
}
