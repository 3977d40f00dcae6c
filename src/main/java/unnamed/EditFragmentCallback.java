package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;

/**
 * The class-specific editor that EntityEditActivity drives: it fills the form from the entity,
 * validates it, writes it back into the entity and keeps up to two image slots.
 */
public interface EditFragmentCallback {
    void populateForm(FragmentActivity activity);

    boolean isValid();

    void saveToEntity(FragmentActivity activity, BaseEntity entity) throws Exception;

    String getTitle(FragmentActivity activity);

    CropImageHelper getPrimaryHelper();

    CropImageHelper getSecondaryHelper();

    boolean isPrimaryImageChanged();

    boolean isSecondaryImageChanged();

    void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void release(FragmentActivity activity);
}
