package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a group row's header, body and footer layouts and its title and count texts.
 */
public class GroupViewHolder {
    public LinearLayout headerLayout;
    public LinearLayout bodyLayout;
    public LinearLayout footerLayout;
    public TextView titleText;
    public TextView countText;
}
