package in.bravazo.genericmodules.reflectionlogging;

/**
 * <p>This interface is reflection logger interface
 * and it will keep plenty of logger methods.<br/>
 *
 * This is just is an wrapper or a n interface.</p>
 */
public interface Logger {

    /**
     * Keep trace log using this method.
     *
     * @param logMessage log message
     * @param cause throwable
     */
    void trace(String logMessage, Throwable cause);

    /**
     * Keep trace log using this method.
     *
     * @param logMessage log message
     */
    void trace(String logMessage);

    /**
     * Keep debug log using this method.
     *
     * @param logMessage log message
     * @param cause throwable
     */
    void debug(String logMessage, Throwable cause);

    /**
     * Keep debug log using this method.
     *
     * @param logMessage log message
     */
    void debug(String logMessage);

    /**
     * Keep info log using this method.
     *
     * @param logMessage log message
     * @param cause throwable
     */
    void info(String logMessage, Throwable cause);

    /**
     * Keep info log using this method.
     *
     * @param logMessage log message
     */
    void info(String logMessage);

    /**
     * Keep warn log using this method.
     *
     * @param logMessage log message
     * @param cause throwable
     */
    void warn(String logMessage, Throwable cause);

    /**
     * Keep warn log using this method.
     *
     * @param logMessage log message
     */
    void warn(String logMessage);

    /**
     * Keep error log using this method.
     *
     * @param logMessage log message
     * @param cause throwable
     */
    void error(String logMessage, Throwable cause);

    /**
     * Keep error log using this method.
     *
     * @param logMessage log message
     */
    void error(String logMessage);
}
