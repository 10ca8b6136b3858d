/*
 * Checked failure type whose four constructors each pass message, cause or both straight to
 * Throwable.
 */
package in.bravazo.genericmodules.batchjobutils.exception;

public class BatchJobException extends Throwable {

	private static final long serialVersionUID = -1839266414218513357L;

	public BatchJobException(String message) {
		super(message);
	}

	public BatchJobException(String message, Throwable cause) {
		super(message, cause);
	}

	public BatchJobException(Throwable cause) {
		super(cause);
	}

	/**
	 * Protected: only subclasses may turn off suppressed exceptions or stack trace capture.
	 */
	protected BatchJobException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
