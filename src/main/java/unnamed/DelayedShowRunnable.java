package unnamed;

import android.view.View;

public class DelayedShowRunnable implements Runnable {
	public final ViewAnimationHelper host;
	public final ListItem item;
	public final int index;
	public final View target;

	public DelayedShowRunnable(ViewAnimationHelper host, ListItem item, int index,
			View target) {
		this.host = host;
		this.item = item;
		this.index = index;
		this.target = target;
	}

	@Override
	public void run() {
		host.show(item, 700, 5000, index, target);
	}
}
