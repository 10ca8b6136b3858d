/*
 * Checked failure that Properties throws around an IOException; every constructor hands its
 * arguments straight to Throwable.
 */
package in.bravazo.genericmodules.commons.exception;

/**
 * It extends Throwable, not Exception, so catch (Exception e) misses it.
 */
public class CommonsException extends Throwable {

	private static final long serialVersionUID = 3620419158766224585L;

	public CommonsException(String message) {
		super(message);
	}

	public CommonsException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommonsException(Throwable cause) {
		super(cause);
	}

	protected CommonsException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
