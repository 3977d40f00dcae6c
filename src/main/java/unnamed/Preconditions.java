package unnamed;

import java.util.Arrays;
import java.util.List;

public class Preconditions {
	/** Throws a {@link NullValueException}. */
	public static void throwUnreachable() {
		throw (NullValueException)sanitizeStackTrace(new NullValueException());
	}

	/** Ensures that an object reference is not null */
	public static void checkNotNull(Object ref, String message) {
		if (ref == null) {
			throw (IllegalStateException)sanitizeStackTrace(new IllegalStateException(
					message + " must not be null"));
		}
	}

	/**
	 * Throws IllegalArgumentException naming the calling method and the given parameter
	 *
	 */
	public static void throwParamNull(String param) {
		StackTraceElement[] es = Thread.currentThread().getStackTrace();
		// A fixed depth of 3 must land on the method that called throwParamNull. Wrapping this
		// call in another helper shifts the frame.
		StackTraceElement e = es[3];
		String className = e.getClassName();
		String methodName = e.getMethodName();
		throw (IllegalArgumentException)sanitizeStackTrace(new IllegalArgumentException(
				"Parameter specified as non-null is null"
						+ ": method " + className + "." + methodName
						+ ", parameter " + param));
	}

	public static boolean equal(Object a, Object b) {
		// Null-safe equality: two nulls count as equal, and a null never equals a non-null.
		return a == null ? b == null : a.equals(b);
	}

	/** Drops every stack frame up to and including the last one of this class. */
	public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
		String name = Preconditions.class.getName();
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		// If no frame belongs to this class, i stays -1 and subList(0, len) keeps the whole trace.
		int i = -1;
		int len = stackTrace.length;
		// The scan runs to the end, so the last frame of this class wins, not the first.
		for (int j = 0; j < len; j++) {
			if (name.equals(stackTrace[j].getClassName())) {
				i = j;
			}
		}
		List<StackTraceElement> stack = Arrays.asList(stackTrace);
		stack = stack.subList(i + 1, stackTrace.length);
		throwable.setStackTrace(stack.toArray(new StackTraceElement[stack
				.size()]));
		return throwable;
	}

}
