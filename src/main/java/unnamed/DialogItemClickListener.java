/*
 * Handles a tap on a list shown in an AlertDialog. It closes the dialog, fetches the tapped row's
 * EnhancedListAdapter.Item from the adapter by position, and passes it to the result callback if
 * there is one.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixlara.ecat.commonui.adapter.EnhancedListAdapter;

public final class DialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
   public final AlertDialog dialog;
   public final BitmapOptionsFactory.Callback callback;

   public DialogItemClickListener(AlertDialog dialog, BitmapOptionsFactory.Callback callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
      // The dialog is dismissed before the item lookup, so it closes even when the callback is
      // null or the cast throws.
      dialog.dismiss();
      EnhancedListAdapter.Item item = (EnhancedListAdapter.Item) adapterview.getAdapter().getItem(position);
      if (callback != null) {
         callback.onResult(item);
      }

   }
}
