/*
 * Callable that shares an image of the current order session's order through OrderDialogs using
 * the held activity, returning null.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

public class OrderActivityTask implements Callable {
		public final OrderActivity activity;

		public OrderActivityTask(final OrderActivity activity) {

			this.activity = activity;
		}

		@Override
		public Object call() throws Exception {
			OrderDialogs.shareOrderImage(activity, OrderActivity.orderSession.order);
			return null;
		}
	}
