package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * The title and footer buttons of a dialog that hosts a content fragment. The content fragment
 * finds its host by tag and fills in the title and the buttons it needs.
 */
public interface FooterBar {

    View.OnClickListener getCloseListener();

    TextView getTitleView();

    TextView getFirstButton();

    TextView getSecondButton();

    TextView getThirdButton();

    FragmentActivity getActivity();
}
