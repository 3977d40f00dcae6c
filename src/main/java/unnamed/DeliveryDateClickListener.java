package unnamed;

import android.view.View;

import org.joda.time.DateTime;

/**
 * Opens the date picker for the delivery date, starting at the date already picked or at the
 * order's, never earlier than now. The picked date comes back as OrderEvent 38.
 */
public class DeliveryDateClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public DeliveryDateClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DateTime dateTime = owner.selectedDate != null ? owner.selectedDate : owner.order.getDeliveryDate();
        if (dateTime.isBeforeNow()) {
            dateTime = DateTimeUtils.now();
        }
        PageFragmentHost dialog = new PageFragmentHost();
        dialog.setArguments(DateTimePickerFragment.newArguments(PageFragmentHost.NAME, owner.theme, dateTime,
                owner.getString(StringResources.delivery_date_time_title)));
        BaseDialogFragment.show(owner.getActivity(), dialog, PageFragmentHost.NAME);
    }
}
