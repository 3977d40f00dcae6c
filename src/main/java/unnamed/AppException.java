package unnamed;

/**
 * Final application exception whose constructors only forward the message and cause to
 * BaseException.
 */
public final class AppException extends BaseException {
	/**
	 * Fixed serialization version; change it only when the serialized form becomes incompatible.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Constructs a new {@code Exception} with the current stack trace and the
	 * specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public AppException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace, the
	 * specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 * @param throwable
	 *            the cause of this exception.
	 */
	public AppException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace and the
	 * specified cause.
	 * 
	 * @param throwable
	 *            the cause of this exception.
	 */
	public AppException(Throwable throwable) {
		super(throwable);
	}


}
