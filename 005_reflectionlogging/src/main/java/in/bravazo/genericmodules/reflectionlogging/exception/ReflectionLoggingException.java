/*
 * Defines a checked throwable for the logging module, whose constructors hand message, cause and
 * stack-trace options straight to Throwable.
 */
package in.bravazo.genericmodules.reflectionlogging.exception;

public class ReflectionLoggingException extends Throwable {

    private static final long serialVersionUID = -5952213211428124783L;

    public ReflectionLoggingException(String message) {
        super(message);
    }

    public ReflectionLoggingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectionLoggingException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected so only subclasses can turn off suppression or a writable stack trace.
     */
    protected ReflectionLoggingException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
