package unnamed;

public class ImageAlpha {
    /**
     * Opacity, out of 255, of an image drawn without the licence for large images.
     */
    public static Integer limitedLicense = 128;
}
