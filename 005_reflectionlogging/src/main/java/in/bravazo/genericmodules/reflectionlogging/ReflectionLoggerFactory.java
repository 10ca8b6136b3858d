package in.bravazo.genericmodules.reflectionlogging;

import org.apache.logging.log4j.core.config.Configurator;
import org.slf4j.LoggerFactory;
import org.slf4j.ext.LoggerWrapper;

/**
 * This class is an implementation of {@link Logger} interface and it has a parameterized
 * constructor to initialize the wrapped logger. After the
 * initialization, this class is ready for keeping trace of several logging.
 */
public class ReflectionLoggerFactory implements Logger {

    /** this fully qualified class name is very necessary to get the stack trace from the run time */
    private static final String FQCN = ReflectionLoggerFactory.class.getName();

    /** the wrapped slf4j logger that all log calls are delegated to. */
    LoggerWrapper log;

    /**
     * this method will active the generic logging solution for you.
     *
     * @param configurator works as a log4j2 configurator path
     */
    public static void Configurator(final String configurator) {
        // A null class loader lets Log4j 2 choose its default one, and the string is read as the
        // location of the configuration to load.
        Configurator.initialize(null, configurator);
    }

    /**
     * <p>This constructor creates a logger for the given name.
     * This will help to get the stack trace and also
     * help to get back the current class.</p>
     *
     * @param clazz this current class name
     */
    public ReflectionLoggerFactory(String clazz) {
        final org.slf4j.Logger logger = LoggerFactory.getLogger(clazz);
        // Passing this class's name lets a location-aware backend skip this wrapper's frames, so
        // the reported caller is the code that called these methods, not this class.
        log = new LoggerWrapper(logger, FQCN);
    }

    /**
     * this method helps to get the traceable facility using the class.
     *
     * @param aClass this class is used to get the trace ability
     * @return the custom {@link Logger} interface.
     */
    public static Logger getLogger(final Class<?> aClass) {
       // The fully qualified name is used, so the logger sits in the package hierarchy: a class
       // a.b.C gets logger "a.b.C" and inherits settings configured for "a.b".
       return getLogger(aClass.getName());
    }

    /**
     * this method helps to get the traceable facility using the string instead of the class.
     *
     * @param name the logger name
     * @return the custom {@link Logger} interface.
     */
    public static Logger getLogger(final String name) {
        // Every call builds a new wrapper with no caching here, so keep the returned logger rather
        // than fetching it per message.
        return new ReflectionLoggerFactory(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void trace(final String logMessage, final Throwable cause) {
        log.trace(logMessage, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void trace(final String logMessage) {
        log.trace(logMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void debug(final String logMessage, final Throwable cause) {
        log.debug(logMessage, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void debug(final String logMessage) {
        log.debug(logMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(final String logMessage, final Throwable cause) {
        log.info(logMessage, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(final String logMessage) {
        log.info(logMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(final String logMessage, final Throwable cause) {
        log.warn(logMessage, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(final String logMessage) {
        log.warn(logMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(final String logMessage, final Throwable cause) {
        log.error(logMessage, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(final String logMessage) {
        log.error(logMessage);
    }
}
