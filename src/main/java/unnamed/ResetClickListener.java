package unnamed;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {

	public final CropImageHelper presenter;

	public ResetClickListener(CropImageHelper presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// prepareReset runs before the fields go back to the original image with offset 0, and
		// refresh runs after.
		CropImageHelper presenter = this.presenter;
		presenter.prepareReset();
		presenter.resetRequested = true;
		presenter.current = presenter.original;
		presenter.offset = 0;
		presenter.changed = true;
		presenter.refresh();
	}
}
