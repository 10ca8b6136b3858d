/*
 * Checked failure thrown by the hashing and JWT parsing code, often wrapping the library exception
 * as cause; constructors pass through to Throwable.
 */
package in.bravazo.genericmodules.securityutils.exception;

public class SecurityUtilsException extends Throwable {

	private static final long serialVersionUID = 5089112867302140713L;

	public SecurityUtilsException(String message) {
		super(message);
	}

	public SecurityUtilsException(String message, Throwable cause) {
		super(message, cause);
	}

	public SecurityUtilsException(Throwable cause) {
		super(cause);
	}

	/**
	 * Only subclasses can disable suppression or stack traces.
	 */
	protected SecurityUtilsException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
