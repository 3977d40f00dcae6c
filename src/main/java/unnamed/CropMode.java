package unnamed;

/**
 * The icon of a catalog item or order location, stored on the item as its value. CUSTOM means the
 * item shows its own image.
 */
public enum CropMode {
    UNDEFINED(0, DrawableIds.ic_undefined_hdpi, DrawableIds.ic_undefined_xxxhdpi),
    CUSTOM(1, DrawableIds.ic_undefined_hdpi, DrawableIds.ic_undefined_xxxhdpi),
    CATEGORY(2, DrawableIds.ic_category_hdpi, DrawableIds.ic_category_xxxhdpi),
    CATEGORY_UP(3, DrawableIds.ic_category_up_hdpi, DrawableIds.ic_category_up_xxxhdpi),
    LOCATION(4, DrawableIds.ic_location_hdpi, DrawableIds.ic_location_xxxhdpi),
    LOCATION_EMPTY(5, DrawableIds.ic_location_empty_hdpi, DrawableIds.ic_location_empty_xxxhdpi),
    ORDER(6, DrawableIds.ic_order_hdpi, DrawableIds.ic_order_xxxhdpi);

    public final int value;
    public final int smallIconRes;
    public final int largeIconRes;

    CropMode(int value, int smallIconRes, int largeIconRes) {
        this.value = value;
        this.smallIconRes = smallIconRes;
        this.largeIconRes = largeIconRes;
    }

    /**
     * The drawable of the icon: the large one for big images, else the small one.
     */
    public int getIconRes(boolean large) {
        return large ? largeIconRes : smallIconRes;
    }

    // Other names of getIconRes.

    public int getResId(boolean large) {
        return getIconRes(large);
    }

    public int getIconResId(boolean large) {
        return getIconRes(large);
    }

    public int getIconResource(boolean large) {
        return getIconRes(large);
    }

    public int getIcon(boolean large) {
        return getIconRes(large);
    }

    public int getDrawableRes(boolean large) {
        return getIconRes(large);
    }

    public int getDrawableResource(boolean large) {
        return getIconRes(large);
    }

    public int getPlaceholderRes(boolean large) {
        return getIconRes(large);
    }

    public int getCropType(boolean large) {
        return getIconRes(large);
    }

    public int getImageType(boolean large) {
        return getIconRes(large);
    }

    public int toImageType(boolean large) {
        return getIconRes(large);
    }

    public int toResource(boolean large) {
        return getIconRes(large);
    }

    /**
     * The icon stored under the value; UNDEFINED for a value that is none of them.
     */
    public static CropMode fromValue(int value) {
        for (CropMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return UNDEFINED;
    }
}
