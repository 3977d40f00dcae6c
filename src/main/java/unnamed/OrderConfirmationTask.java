/*
 * Runs the follow-up to a confirmed order. It notifies the activity when the activity implements
 * OrderConfirmationListener, queues a sync, then shows an info dialog whose message is the
 * localized confirmation text formatted with the order number. The owner passed to the constructor
 * is not stored.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

public class OrderConfirmationTask implements Callable {

       public final FragmentActivity activity;
       public final String orderNumber;

       public OrderConfirmationTask(GuestOrderEditFragment owner, FragmentActivity activity, String orderNumber) {

           this.activity = activity;
           this.orderNumber = orderNumber;
       }

       @Override
       public Object call() throws Exception {

           // The listener call is skipped for activities that don't implement the interface; the
           // sync and dialog still run.
           if (activity instanceof OrderConfirmationListener) {
               ((OrderConfirmationListener) activity).onOrderConfirmed();
           }

           SyncManager2.getInstance().queueSync(true, true, false);

           String msg = String.format(activity.getString(StringResourceIds.order_confirmed_successfully), orderNumber);
           String title = activity.getString(StringResourceIds.order_confirmation);

           // The OK listener wraps this task, so it can reach activity and orderNumber.
           ConfirmationDialogListener onDialogOkClicked = new ConfirmationDialogListener(this);

           int iconResourceId = AttrIds.mdIcActionInfo;

           AsyncTaskHelper.showIconMessage(activity, title, msg, iconResourceId, onDialogOkClicked);

           return null;
       }
   }
