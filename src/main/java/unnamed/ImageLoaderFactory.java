package unnamed;

/**
 * Makes the app's image loader (the application must already be attached, see
 * {@link CrashReporter#attach}).
 */
public final class ImageLoaderFactory {

    private ImageLoaderFactory() {
    }

    public static ImageLoader create() {
        return new ImageLoader(CrashReporter.app);
    }
}
