/*
 * Captures the arguments of one host.startAnimation call so it can run later as a Runnable, adding
 * the fixed values 700 and 5000.
 */
package unnamed;

import android.view.View;

public class DelayedShowRunnable implements Runnable {
	public final ViewAnimationHelper host;
	public final AnimationTechnique item;
	public final int index;
	public final View target;

	public DelayedShowRunnable(ViewAnimationHelper host, AnimationTechnique item, int index,
			View target) {
		this.host = host;
		this.item = item;
		this.index = index;
		this.target = target;
	}

	@Override
	public void run() {
		host.startAnimation(item, 700, 5000, index, target);
	}
}
