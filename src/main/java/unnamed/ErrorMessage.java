package unnamed;

/**
 * A failure whose message is meant for the user as it stands, such as a validation error.
 */
public class ErrorMessage extends Exception {

    public ErrorMessage(String message) {
        super(message);
    }
}
