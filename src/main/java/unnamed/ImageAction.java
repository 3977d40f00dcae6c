/*
 * Lists the image operations a user can pick and maps each one to the string resource used as its
 * title through the LabeledOption contract. The switch is the only mapping, so a new constant
 * needs a new case there or it gets no title.
 */
package unnamed;

public enum ImageAction implements LabeledOption {

    SELECT_IMAGE_FROM_BUILT_IN_GALLERY,
    CHANGE_IMAGE_COLOR,
    SELECT_IMAGE_FROM_LOADED_IMAGES,
    TAKE_IMAGE_FROM_CAMERA,
    SELECT_IMAGE_FROM_GALLERY,
    ROTATE_RIGHT_IMAGE_90_DEGREES,
    ROTATE_LEFT_IMAGE_90_DEGREES;

    @Override
    public int getTitleResId() {
        switch (this) {
            case CHANGE_IMAGE_COLOR:
                return StringResources.change_image_color;
            case ROTATE_LEFT_IMAGE_90_DEGREES:
                return StringResources.rotate_left_90_degrees;
            case ROTATE_RIGHT_IMAGE_90_DEGREES:
                return StringResources.rotate_right_90_degrees;
            case SELECT_IMAGE_FROM_BUILT_IN_GALLERY:
                return StringResources.select_image_from_built_in_gallery;
            case SELECT_IMAGE_FROM_GALLERY:
                return StringResources.select_image_from_gallery;
            case SELECT_IMAGE_FROM_LOADED_IMAGES:
                return StringResources.select_image_from_loaded_images;
            case TAKE_IMAGE_FROM_CAMERA:
                return StringResources.take_image_from_camera;
            // Each of the seven constants above has its own case, so -2 comes back only for a
            // constant added without a matching case.
            default:
                return -2;
        }
    }

}
