/*
 * Works out the action bar height in pixels from the context's theme and resources.
 * getActionBarHeight reads the height from the actionBarStyle attributes and, when
 * isEmbedTabsEnabled returns false, caps it at the stacked maximum height.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ActionBarHelper {

	public Context context;

	public ActionBarHelper(Context context) {
		this.context = context;
	}

	public int getActionBarHeight() {
		final TypedArray a = context.obtainStyledAttributes(null, AppCompatStyleables.ActionBar, AttrIds.actionBarStyle,
				0);
		// getLayoutDimension returns 0 when the style sets no height. For example, a height of 168
		// px with a stacked maximum of 144 px returns 144.
		int size = a.getLayoutDimension(AppCompatStyleables.ActionBar_height, 0);
		Resources r = context.getResources();

		if (!isEmbedTabsEnabled()) {
			// Use the smaller of either the normal ActionBar height, or the (usually shorter)
			// maximum ActionBar height.
			size = Math.min(size, r.getDimensionPixelSize(DimenResources.abc_action_bar_stacked_max_height));
		}
		a.recycle();
		return size;
	}

	public boolean isEmbedTabsEnabled() {
		return context.getResources().getBoolean(AppCompatBools.abc_action_bar_embed_tabs);
	}

}
