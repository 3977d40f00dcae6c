package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list panel of the product form (prices or modifiers) as EntityEditActivity binds it: the
 * panel, the tappable list area with its title, rows and empty text, and the edit button.
 */
public class ListPanelHolder {
    public View panel;
    public View listContainer;
    public TextView subtitle;
    public ViewGroup listLayout;
    public TextView emptyTextView;
    public View btnEdit;

    /**
     * Hands the panel to ProductEditor's section holder: the panel is the section filled with the
     * list, the list area and the edit button are the views tagged with the product.
     */
    public final void copyTo(ItemViewHolder section) {
        section.containerView = panel;
        section.footerView = listContainer;
        section.placeholderView = btnEdit;
        section.titleView = subtitle;
        section.footerContainer = listLayout;
        section.statusView = emptyTextView;
    }
}
