package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixlara.ecat.commonui.widgets.CenterLockHorizontalScrollView;

/**
 * Row taps: in an order list a tap opens the row's context menu, as a long press does; in a
 * CenterLockHorizontalScrollView it selects the tapped child (ids are positions).
 */
public class ItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
    public final CenterLockHorizontalScrollView scrollView;

    public ItemClickListener(OrderActions2 orderList) {
        this.scrollView = null;
    }

    public ItemClickListener(CenterLockHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.showContextMenuForChild(view);
    }

    @Override
    public void onClick(View view) {
        scrollView.selectItem(view.getId());
    }
}
