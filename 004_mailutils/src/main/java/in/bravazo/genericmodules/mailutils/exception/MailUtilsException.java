/*
 * Checked error type for the mail utilities that wraps messages and causes. It extends Throwable
 * directly, so catch (Exception e) misses it, and handlers must name it or Throwable.
 */
package in.bravazo.genericmodules.mailutils.exception;

public class MailUtilsException extends Throwable {

	private static final long serialVersionUID = 7145556500915717437L;

	public MailUtilsException(String message) {
		super(message);
	}

	public MailUtilsException(String message, Throwable cause) {
		super(message, cause);
	}

	public MailUtilsException(Throwable cause) {
		super(cause);
	}

	protected MailUtilsException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
