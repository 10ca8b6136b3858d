/*
 * Checks the lock file life cycle in a fresh temporary directory. init writes the file with the
 * caller's message and the user name, and a second lock on the same path is refused with both in
 * its message. clean then removes the file.
 */
package in.bravazo.genericmodules.batchjobutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.bravazo.genericmodules.batchjobutils.exception.BatchJobException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobLockTest {

	@TempDir
	Path dir;

	@Test
	void takesRefusesAndReleasesTheLock() throws Throwable {
		File file = dir.resolve("job.lock").toFile();
		JobLock lock = new JobLock(file);
		lock.setMsgstring("nightly load");
		lock.init();
		assertTrue(lock.isLocked());
		String content = Files.readString(file.toPath());
		assertTrue(content.contains("user_message=nightly load")
				&& content.contains("initiator=" + System.getProperty("user.name")), content);

		// Built from the path string, this second lock must see the file that the first one wrote.
		BatchJobException refused = assertThrows(BatchJobException.class, () -> new JobLock(file.getPath()).init());
		assertTrue(refused.getMessage().contains("Created by " + System.getProperty("user.name"))
				&& refused.getMessage().contains("user_message for this lock : nightly load"), refused.getMessage());

		lock.clean();
		assertFalse(lock.isLocked());
		assertFalse(file.exists());
	}

	@Test
	void refusesCleanWithoutLockAndADirectoryAsLock() throws BatchJobException {
		assertThrows(BatchJobException.class, () -> new JobLock(dir.resolve("none.lock").toFile()).clean());
		// A directory is neither a lock to clean nor a place to write one, so both calls throw.
		assertThrows(BatchJobException.class, () -> new JobLock(dir.toFile()).clean());
		assertThrows(BatchJobException.class, () -> new JobLock(dir.toFile()).init());
	}
}
