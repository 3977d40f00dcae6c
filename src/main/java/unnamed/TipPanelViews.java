package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Views of the payment dialog; the tip calculator's own views are in tipCalculatorPanel.
 */
public class TipPanelViews {
    public TextView messageText;
    public View taxRow;
    public TextView taxLabel;
    public TextView taxValueText;
    public TextView totalText;
    public TextView totalWithTaxLabel;
    public TextView totalWithTaxText;
    public TextView showHideTipButton;
    public DialogViewHolder tipCalculatorPanel = new DialogViewHolder();
    public View paymentRow;
    public EditText paymentInput;
    public TextView changeText;
}
