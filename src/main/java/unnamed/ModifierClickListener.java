/*
 * Click handler that opens ModifierListActivity for the product held in the clicked view's tag and
 * passes the editor's modifier list, using request code 10008 for the result.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.activity.ModifierListActivity;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.ArrayList;

public class ModifierClickListener implements View.OnClickListener {

    public final ProductEditor adapterHolder;
    public final FragmentActivity activity;

    public ModifierClickListener(ProductEditor editor, FragmentActivity activity) {
        adapterHolder = editor;
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Product product = ((Product) v.getTag());
        // The list is created on demand, so the launched screen always receives a non-null list
        // even when the editor had none.
        if (adapterHolder.modifiers == null) {
            adapterHolder.modifiers = new ArrayList<>();
        }
        activity.startActivityForResult(ModifierListActivity.createIntent(activity, adapterHolder.modifiers, product), 10008);
    }

}
