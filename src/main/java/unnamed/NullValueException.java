/*
 * NullPointerException subtype that adds no state or behaviour of its own.
 */
package unnamed;

public class NullValueException extends NullPointerException {
}
