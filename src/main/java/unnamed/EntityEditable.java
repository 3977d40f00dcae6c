package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;

/**
 * One page of BusinessEditActivity: its tab title, the check of its fields, the copy of its
 * fields into the business and the activity results meant for it.
 */
public interface EntityEditable {
    int getTitleResId();

    boolean validate();

    void updateEntity(FragmentActivity activity, BaseEntity entity) throws Exception;

    void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);
}
