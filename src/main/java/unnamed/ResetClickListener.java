package unnamed;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {

	public final CropImageHelper presenter;

	public ResetClickListener(CropImageHelper presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// recycleBitmap runs before the fields go back to the default icon with colour 0, and
		// refreshImageView runs after.
		CropImageHelper presenter = this.presenter;
		presenter.recycleBitmap();
		presenter.imagesDeleted = true;
		presenter.iconType = presenter.defaultType;
		presenter.iconColor = 0;
		presenter.imagesChanged = true;
		presenter.refreshImageView();
	}
}
