package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Views of an order location row in the list, with its last order.
 */
public class SummaryViewHolder extends BaseViewHolder {
    public ForegroundHolder foreground = new ForegroundHolder();
    public View lastOrderLayout;
    public TextView creationDateText;
    public TextView orderStatusText;
    public TextView totalAmountText;
    public View orderButton;
}
