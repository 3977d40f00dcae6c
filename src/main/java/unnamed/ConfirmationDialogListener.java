package unnamed;

import java.util.concurrent.Callable;

/**
 * OK on the confirmation message closes what is left of the checkout.
 */
public class ConfirmationDialogListener implements Callable<Integer> {
    public final OrderConfirmationTask task;

    public ConfirmationDialogListener(OrderConfirmationTask task) {
        this.task = task;
    }

    @Override
    public Integer call() throws Exception {
        OrderNavigator.navigateBack(task.activity);
        return null;
    }
}
