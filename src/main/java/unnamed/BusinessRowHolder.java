package unnamed;

import android.widget.TextView;

/**
 * The views of a business row of the editing lists, with the text naming the catalog it uses.
 */
public class BusinessRowHolder extends BaseViewHolder {
    public TextView bindingText;
}
