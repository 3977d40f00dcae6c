/*
 * Defers a call to AlertController.manageScrollIndicators, passing the controller's A field and
 * the two views given at construction, until this runnable is run.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class ButtonPanelRunnable implements Runnable {

	public final AlertController controller;
	public final View topView;
	public final View bottomView;

	public ButtonPanelRunnable(AlertController controller, View topView, View bottomView) {
		this.controller = controller;
		this.topView = topView;
		this.bottomView = bottomView;
	}

	@Override
	public void run() {
		AlertController.manageScrollIndicators(controller.A, topView, bottomView);
	}
}
