package unnamed;

import java.io.File;

/**
 * Where the app keeps the pictures it takes.
 */
public abstract class FileLocator {

    public abstract File getPicturesFile(String filename);

    /**
     * The album directory of the given name; the caller creates it.
     */
    public File getDirectory(String albumName) {
        return getPicturesFile(albumName);
    }
}
