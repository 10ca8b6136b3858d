/*
 * Checked failure type; each constructor passes its message and cause unchanged to Throwable.
 */
package in.bravazo.genericmodules.databaseutils.exception;

/**
 * Being a Throwable rather than an Exception, catch (Exception e) won't catch it.
 */
public class EORMException extends Throwable {

	private static final long serialVersionUID = -4204418330151052373L;

	public EORMException(String message) {
		super(message);
	}

	public EORMException(String message, Throwable cause) {
		super(message, cause);
	}

	public EORMException(Throwable cause) {
		super(cause);
	}

	protected EORMException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
