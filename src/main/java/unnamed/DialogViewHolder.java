/*
 * Holds public references to a set of views (labels, an input field, three radio options, a check
 * box, two wheel pickers) with no behaviour of its own.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.widget.wheel.WheelView;

public class DialogViewHolder {

    /**
     * Every field stays null until a caller assigns it.
     */
    public View containerView;
    
    public TextView hintText;
    public TextView valueText;
    public EditText inputField;
    public RadioButton optionOne;
    public RadioButton optionTwo;
    public CheckBox checkBox;
    public TextView footerText;
    public WheelView wheelLeft;
    public WheelView wheelRight;
    public TextView titleText;
    public TextView subtitleText;
    public View dividerView;
    public RadioButton optionThree;
}
