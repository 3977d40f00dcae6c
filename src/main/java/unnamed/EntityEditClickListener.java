/*
 * Handles a click on a row whose tag holds a BaseEntity: it opens the edit screen for that entity,
 * then runs the optional callback, logging any exception the callback throws.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;

import java.util.concurrent.Callable;

/**
 * Opens edit entity activity
 */
public final class EntityEditClickListener implements View.OnClickListener {
	public final AppCompatActivity activity;
	public final Callable callback;

	public EntityEditClickListener(AppCompatActivity activity, Callable callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View row) {
		// The row's tag must hold the BaseEntity, set by whatever code binds the row.
		BaseEntity entity = (BaseEntity) row.getTag();
		// Fails with a NullPointerException before any navigation when no navigator is configured.
		if (ConfigHolder.navigator == null) {
			throw new NullPointerException();
		}
		EntityEditActivity.startEdit(this.activity, entity);
		if (this.callback != null) {
			try {
				// Runs only after the edit screen has been started.
				this.callback.call();
			} catch (Exception e) {
				Logger.log("zr", e);
			}
		}
	}
}
