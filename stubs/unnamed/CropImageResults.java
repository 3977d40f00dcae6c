package unnamed;

import android.content.Intent;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Stand-in for CropImage.getActivityResult of the android-image-cropper library, which no registry here
 * serves: reads the result that CropImageActivity returned.
 */
public final class CropImageResults {

    private CropImageResults() {
    }

    /** @return the crop result in the activity's result data, or null when there is none. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data != null ? (CropImageView.CropResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
    }
}
