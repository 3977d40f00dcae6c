package unnamed;

/**
 * Checked base of the application's exceptions (AppException); it keeps the message and cause.
 */
public class BaseException extends Exception {

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}
}
