/*
 * Contract for an item that builds its own View, tracks an expanded flag and reports a position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

public interface Expandable {
    public View createView(LayoutInflater inflater, View parent);
    
    public boolean isExpanded();
    public void setExpanded(boolean expanded);
    
    public int getPosition();
}
