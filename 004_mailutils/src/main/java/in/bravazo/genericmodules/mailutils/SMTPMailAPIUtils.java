/*
 * Helper layer between the MailConstants settings and SMTPMailAPI. It builds an authenticated
 * JavaMail session from the inherited properties and credentials, validates single addresses, and
 * collapses duplicate recipients.
 */
package in.bravazo.genericmodules.mailutils;

import in.bravazo.genericmodules.mailutils.exception.MailUtilsException;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class SMTPMailAPIUtils extends MailConstants {

	/**
	 * Session.getInstance yields a new session on each call, and the authenticator always answers
	 * with the credentials read when the session was created.
	 */
	Session createMailSession() {
		Properties props = super.getProperties();
		String username = super.getUsername();
		String password = super.getPassword();
		PasswordAuthentication passwordAuth = new PasswordAuthentication(username, password);
		final Authenticator auth = new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return passwordAuth;
			}
		};
		Session session = Session.getInstance(props, auth);
		return session;
	}

	/**
	 * Returns true or throws, so a false result never reaches callers.
	 */
	boolean isValidEmailAddress(InternetAddress email) throws MailUtilsException {
		boolean result = false;
		try {
			email.validate();
			result = true;
		} catch (AddressException ex) {
			throw new MailUtilsException(ex);
		}
		return result;
	}

	/**
	 * Equality follows InternetAddress.equals and HashSet order is unspecified, so [a, b, a]
	 * becomes two entries in any order. An empty array returns an empty array.
	 */
	public InternetAddress[] removeduplicaterecipients(InternetAddress[] arrayOfEmails) {

		/* create the Set which avoids duplicated entries */
		Set<InternetAddress> iaset = new HashSet<>();

		/* populate the Set */
		for (InternetAddress e : arrayOfEmails) {
			iaset.add(e);
		}

		/* replace the parameter with a new array sized to the Set */
		arrayOfEmails = new InternetAddress[iaset.size()];

		/* fill the new array with the elements from the Set */
		int i = 0;
		for (InternetAddress e : iaset) {
			arrayOfEmails[i++] = e;
		}

		return arrayOfEmails;
	}

}
