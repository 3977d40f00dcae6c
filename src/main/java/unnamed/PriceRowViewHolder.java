package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.Price;

/**
 * The views of one row of the price list and the price shown in it.
 */
public class PriceRowViewHolder {
    public Price price;
    public TextView nameText;
    public TextView taxIncludedText;
    public ImageView guestVisibleButton;
    public ImageView upButton;
    public ImageView downButton;
    public CheckBox selectedCheckBox;
    public RadioButton selectedRadio;
}
