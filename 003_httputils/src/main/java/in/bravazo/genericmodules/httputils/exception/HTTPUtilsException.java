package in.bravazo.genericmodules.httputils.exception;

/**
 * Extends Throwable directly rather than Exception, so this is a checked type that callers must
 * catch or declare. A catch (Exception e) block will not catch it; only catch (Throwable t) or
 * this type will.
 */
public class HTTPUtilsException extends Throwable {
    /**
     * Keep this value fixed. Changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -449157816053872601L;

    /**
     * Constructs a new throwable with the specified detail message.
     * <p>The {@link #fillInStackTrace()} method is called to initialize
     * the stack trace data in the newly created throwable.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public HTTPUtilsException(String message) {
        // The cause is left unset here, so it can still be attached once later through initCause.
        super(message);
    }

    /**
     * Constructs a new throwable with the specified detail message and
     * cause.
     * <p> Note that the detail message associated with {@code cause} is
     * <i>not</i> automatically incorporated into this throwable's detail
     * message.
     * <p>The {@link #fillInStackTrace()} method is called to initialize
     * the stack trace data in the newly created throwable.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     * @param cause   the cause (which is saved for later retrieval by the
     *                {@link #getCause()} method).  (A {@code null} value is permitted,
     *                and indicates that the cause is nonexistent or unknown.)
     */
    public HTTPUtilsException(String message, Throwable cause) {
        // Because the cause is set here, even to null, any later initCause call throws
        // IllegalStateException.
        super(message, cause);
    }

    /**
     * Constructs a new throwable with the specified cause and a
     * detail message of {@code (cause==null ? null : cause.toString())}
     * (which typically contains the class and detail message of {@code cause}).
     * This constructor is useful for throwables that are little more than
     * wrappers for other throwables (for example, {@link
     * PrivilegedActionException}).
     * <p>The {@link #fillInStackTrace()} method is called to initialize
     * the stack trace data in the newly created throwable.
     *
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method).  (A {@code null} value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public HTTPUtilsException(Throwable cause) {
        // The message is derived from the cause, so getMessage returns cause.toString(), or null
        // for a null cause. initCause is locked as in the two-argument form.
        super(cause);
    }

    /**
     * Constructs a new throwable with the specified detail message,
     * cause, {@linkplain #addSuppressed suppression} enabled or
     * disabled, and writable stack trace enabled or disabled.  If
     * suppression is disabled, {@link #getSuppressed} for this object
     * will return a zero-length array and calls to {@link
     * #addSuppressed} that would otherwise append an exception to the
     * suppressed list will have no effect.  If the writable stack
     * trace is false, this constructor will not call {@link
     * #fillInStackTrace()}, a {@code null} will be written to the
     *
     * {@code stackTrace} field, and subsequent calls to {@code
     * fillInStackTrace} and {@link #setStackTrace(StackTraceElement[])}
     * will not set the stack trace.  If the writable stack trace is
     * false, {@link #getStackTrace} will return a zero length array.
     * <p>Note that the other constructors of {@code Throwable} treat
     * suppression as being enabled and the stack trace as being
     * writable. Subclasses of {@code Throwable} should document any
     * conditions under which suppression is disabled and document
     * conditions under which the stack trace is not writable.
     * Disabling of suppression should only occur in exceptional
     * circumstances where special requirements exist, such as a
     * virtual machine reusing exception objects under low-memory
     * situations.  Circumstances where a given exception object is
     * repeatedly caught and rethrown, such as to implement control
     * flow between two sub-systems, is another situation where
     * immutable throwable objects would be appropriate.
     *
     * @param message            the detail message.
     * @param cause              the cause.  (A {@code null} value is permitted,
     *                           and indicates that the cause is nonexistent or unknown.)
     * @param enableSuppression  whether or not suppression is enabled
     *                           or disabled
     * @param writableStackTrace whether or not the stack trace should
     *                           be writable
     */
    protected HTTPUtilsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        // This constructor is protected, so only subclasses can disable suppression or the
        // writable stack trace. Every public constructor keeps both enabled.
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
