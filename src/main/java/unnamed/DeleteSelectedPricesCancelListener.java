/*
 * Negative button of the price list's delete-selected dialog: it does nothing, so prices and their
 * selected flags stay.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.activity.PriceListActivity;

/**
 * Declines "delete selected": the prices stay as they are.
 */
public class DeleteSelectedPricesCancelListener implements DialogInterface.OnClickListener {

    public final PriceListActivity activity;

    public DeleteSelectedPricesCancelListener(PriceListActivity activity) {
        this.activity = activity;
    }

    /**
     * AlertDialog dismisses itself after a button click, so nothing is needed here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
