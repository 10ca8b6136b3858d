/*
 * Guards a batch job with a file whose existence means the job is locked. init rejects a directory
 * path, then creates the file. It fails if the file already exists, reporting who created it and
 * when. It then writes initiator, start date and user message as properties and reads them back
 * into fields. clean reads the same properties, then deletes the file. isLocked only checks
 * whether the file exists. setMsgstring has to be called before init for its text to be stored.
 */
package in.bravazo.genericmodules.batchjobutils;

import in.bravazo.genericmodules.batchjobutils.exception.BatchJobException;
import in.bravazo.genericmodules.commons.Properties;
import in.bravazo.genericmodules.commons.exception.CommonsException;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class JobLock {
	final static private Logger log = LoggerFactory.getLogger(JobLock.class);

	public JobLock(File lockfile) throws BatchJobException {
		this.lockfile = lockfile;
	}

	public JobLock(String lockfile) throws BatchJobException {
		this.lockfile = new File(lockfile);
	}

	/**
	 * The same pattern formats the date on write and parses it on read. A lock file whose
	 * startdate doesn't match it makes init, clean and createfile throw a wrapped ParseException.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat(
			"EEE MMM dd hh-mm-ss yyyy");
	private Date startdate;
	private final String _startdatekey = "startdate";
	private String initiator;
	private final String _initiatorkey = "initiator";
	private boolean locked;
	private File lockfile;
	/**
	 * Written as the user_message property when no message is set. Replaced by the stored value
	 * whenever lock info is read.
	 */
	private String msgstring = "NA";
	private final String _msgstringkey = "user_message";

	public synchronized void init() throws BatchJobException {
		this.checklockdir();
		this.createfile();
		this.setlockprops();
		this.getlockinfo();
	}

	private void setlockprops() throws BatchJobException {
		Properties lockprop = new Properties();
		lockprop.setProperty(_initiatorkey, System.getProperty("user.name"));
		lockprop.setProperty(_startdatekey, sdf.format(new Date()));
		lockprop.setProperty(_msgstringkey, msgstring);

		try {
			lockprop.store(lockfile, null);
		} catch (CommonsException e) {
			throw new BatchJobException("Unable to set lock properties", e);
		}
	}

	public synchronized void clean() throws BatchJobException {
		this.checklockdir();
		if (!lockfile.exists()) {
			String errormsg1 = "Lock \"" + lockfile.getAbsolutePath()
					+ "\" file does not exists";
			throw new BatchJobException(errormsg1);
		}
		String errormsg = "Unable to delete \"" + lockfile.getAbsolutePath();
		// The lock info is parsed before deleting, so a lock file with unreadable properties or
		// date makes clean throw and leaves the file in place.
		this.getlockinfo();
		// The boolean result of delete is ignored. Success is judged by re-checking existence.
		lockfile.delete();
		if (lockfile.exists()) {
			throw new BatchJobException(errormsg);
		}
		log.info("Lock file clean successful : " + lockfile.getAbsolutePath());
	}

	private boolean createfile() throws BatchJobException {
		if (lockfile.exists()) {
			this.getlockinfo();
			String errormsg = "Lock \"" + lockfile.getAbsolutePath()
					+ "\" file already exists.\nCreated by " + initiator
					+ ", on " + sdf.format(startdate)
					+ "\nuser_message for this lock : " + msgstring;
			throw new BatchJobException(errormsg);
		}
		String errmsg = "Unable to create \" " + lockfile.getAbsolutePath()
				+ "\" file";
		try {
			// createNewFile returns false if the file appeared after the exists check. Control
			// then falls through to the exception below.
			if (lockfile.createNewFile()) {
				log.info("lock file created successfully at - "
						+ lockfile.getAbsolutePath());
				return true;
			}
		} catch (IOException e) {
			throw new BatchJobException(errmsg, e);
		}
		throw new BatchJobException(errmsg);
	}

	private void getlockinfo() throws BatchJobException {
		try {
			Properties lockprop;
			try {
				lockprop = Properties.loadProperties(lockfile);
			} catch (CommonsException e) {
				throw new BatchJobException("Unable to get lock info", e);
			}
			initiator = lockprop.getProperty(_initiatorkey);
			startdate = sdf.parse(lockprop.getProperty(_startdatekey));
			msgstring = lockprop.getProperty(_msgstringkey);
		} catch (ParseException e) {
			throw new BatchJobException(e);
		}
	}

	/**
	 * The return value is always false and carries no information. The only effect is the
	 * exception for a directory path.
	 */
	private boolean checklockdir() throws BatchJobException {
		if (lockfile.isDirectory()) {
			throw new BatchJobException("Lock \"" + lockfile.getAbsolutePath()
					+ "\" file can't be a directory");
		}
		return false;
	}

	private void checklockfile() {
		locked = lockfile.exists();
	}

	public boolean isLocked() {
		this.checklockfile();
		return locked;
	}

	/**
	 * The value set here is overwritten by the next isLocked call, which re-reads file existence.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public File getLockfile() {
		return lockfile;
	}

	public void setLockfile(File lockfile) {
		this.lockfile = lockfile;
	}

	public void setMsgstring(String msgstring) {
		this.msgstring = msgstring;
	}
}
