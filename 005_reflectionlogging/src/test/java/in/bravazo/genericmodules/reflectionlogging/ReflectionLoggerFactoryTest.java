/*
 * Configures logging from a test XML file, logs at three levels and reads the log file back to
 * check the format and the level filter.
 */
package in.bravazo.genericmodules.reflectionlogging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReflectionLoggerFactoryTest {

    @Test
    void logsThroughTheConfigurationWithTheCallersClass() throws Exception {
        ReflectionLoggerFactory.Configurator("reflectionlogging-test.xml");
        Logger logger = ReflectionLoggerFactory.getLogger(ReflectionLoggerFactoryTest.class);
        logger.debug("below the level");
        logger.info("first");
        logger.error("second", new IllegalStateException("cause"));

        String caller = ReflectionLoggerFactoryTest.class.getName();
        // Reads the first three lines, so the file must begin with this run's output. The debug
        // line is dropped, and the exception's text follows its message on a line of its own.
        List<String> lines = Files.readAllLines(Path.of("target/reflectionlogging-test.log"));
        assertEquals("INFO " + caller + " first", lines.get(0));
        assertEquals("ERROR " + caller + " second", lines.get(1));
        assertEquals("java.lang.IllegalStateException: cause", lines.get(2));
    }
}
