package unnamed;

import com.ixlara.ecat.commonui.activity.SortItemsFromCategoryActivity;

import java.util.concurrent.Callable;

/**
 * Writes the order shown in the sort screen in the background; its end reaches the screen through
 * the activity tracker.
 */
public class SaveOrderingTask implements Callable<Object> {

    public final SortItemsFromCategoryActivity activity;

    public SaveOrderingTask(SortItemsFromCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        SortItemsFromCategoryActivity.saveOrderingFrom(activity);
        return null;
    }
}
