/*
 * Exercises the command line parser in two ways. The first call turns every switch on and reads
 * keys, a repeated key, duplicate values, a key with no value and an empty argument. The second
 * test feeds one malformed line per switch and checks the error text. The setters chain, and
 * parsing happens only when getMainArgs runs.
 */
package in.bravazo.genericmodules.batchjobutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import in.bravazo.genericmodules.batchjobutils.exception.BatchJobException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GetMainCommandLineArgsTest {

	@Test
	void parsesKeysAndValuesWithTheSwitches() throws BatchJobException {
		// The empty argument adds nothing, and the second -env appends to the first rather than
		// replacing it, giving [prod, test].
		Map<String, List<String>> args = new GetMainCommandLineArgs(
				new String[] { "-env", "prod", "", "-files", "a", "b", "a", "-dryrun", "-env", "test" })
				.setExpectedKeys(Set.of("env", "files", "dryrun"))
				.setMultiplevaluesallowedforanykey(true).setKeyswithoutvalueallowed(true)
				.setDuplicatevalueforsamekeyallowed(true).getMainArgs();
		assertEquals(List.of("prod", "test"), args.get("env"));
		assertEquals(List.of("a", "b", "a"), args.get("files"));
		assertEquals(List.of(), args.get("dryrun"));
	}

	@Test
	void refusesBadCommandLines() throws BatchJobException {
		assertRefused("missing \"-\" for key : env", new GetMainCommandLineArgs(new String[] { "env", "prod" }));
		assertRefused("Expecting the missing value for key : env",
				new GetMainCommandLineArgs(new String[] { "-env", "-dryrun", "x" }));
		assertRefused("Multiple values not supported for key : env",
				new GetMainCommandLineArgs(new String[] { "-env", "a", "b" }));
		assertRefused("Reassignment of the value a to the Key : env",
				new GetMainCommandLineArgs(new String[] { "-env", "a", "a" }).setMultiplevaluesallowedforanykey(true));
		assertRefused("Key : other is not expected",
				new GetMainCommandLineArgs(new String[] { "-other", "a" }).setExpectedKeys(Set.of("env")));
	}

	/**
	 * Takes the parser unrun so that assertThrows calls getMainArgs itself; the message only has
	 * to contain the expected text.
	 */
	private static void assertRefused(String expected, GetMainCommandLineArgs parser) {
		BatchJobException e = assertThrows(BatchJobException.class, parser::getMainArgs);
		assertEquals(true, e.getMessage().contains(expected), e.getMessage());
	}
}
