package unnamed;

/**
 * A failure to decode or decrypt stored or received text.
 */
public class CipherException extends Exception {

    public CipherException(String message) {
        super(message);
    }

    public CipherException(Throwable cause) {
        super(cause);
    }
}
