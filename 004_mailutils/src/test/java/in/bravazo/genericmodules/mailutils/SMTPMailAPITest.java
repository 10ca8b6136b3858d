/*
 * Sends mail through SMTPMailAPI to an in-process GreenMail SMTP server on a system-chosen port,
 * logging in with SMTP authentication to an account set up before each test. One test mails an
 * HTML table with an attached file to a list that repeats an address. The other checks that a bad
 * address or a missing attachment fails the send. Each test starts with the same subject, header
 * and content type.
 */
package in.bravazo.genericmodules.mailutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import in.bravazo.genericmodules.mailutils.exception.MailUtilsException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SMTPMailAPITest {

	@TempDir
	Path dir;
	private final GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
	private final SMTPMailAPI mail = new SMTPMailAPI();

	@BeforeEach
	void startServer() {
		greenMail.start();
		// The login set on mail below must match this account, since mail.smtp.auth is true.
		greenMail.setUser("sender@localhost", "sender", "secret");
		mail.getProperties().put("mail.smtp.host", "127.0.0.1");
		mail.getProperties().put("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		mail.getProperties().put("mail.smtp.auth", "true");
		mail.getProperties().put("mail.from", "sender@localhost");
		mail.setUsername("sender");
		mail.setPassword("secret");
		mail.setMailSubject("Nightly report");
		mail.setHeader(Map.of("X-Job", "nightly"));
		mail.setMailContentType("text/html; charset=utf-8");
	}

	@AfterEach
	void stopServer() {
		greenMail.stop();
	}

	@Test
	void sendsOneMailToEachAddress() throws Throwable {
		SamplEmailTable table = new SamplEmailTable();
		// TableDetails is an inner class, so it is created through an existing table.
		table.setTables(new SamplEmailTable.TableDetails[] {
				table.new TableDetails(new String[] { "job" }, new String[][] { { "load" } }) });
		mail.setMailBody(table.getHTML());
		File attachment = Files.writeString(dir.resolve("report.csv"), "a,b").toFile();
		mail.setAttachment(attachment);
		mail.sendmail(InternetAddress.parse("ann@localhost, bob@localhost, ann@localhost"));

		MimeMessage[] received = greenMail.getReceivedMessages();
		// one delivery to each distinct address
		assertEquals(2, received.length);
		for (MimeMessage message : received) {
			// Set.of throws on duplicate elements, so this also requires each message to name ann
			// only once, although the list gave it twice.
			assertEquals(Set.of(new InternetAddress("ann@localhost"), new InternetAddress("bob@localhost")),
					Set.of(message.getAllRecipients()));
			assertEquals("Nightly report", message.getSubject());
			assertEquals("nightly", message.getHeader("X-Job")[0]);
			// In the multipart content the body comes first and the attachment second.
			MimeMultipart parts = (MimeMultipart) message.getContent();
			assertTrue(((String) parts.getBodyPart(0).getContent()).contains("<th>job</th>"));
			assertEquals("report.csv", parts.getBodyPart(1).getFileName());
			assertEquals("a,b", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
		}
	}

	@Test
	void refusesAnInvalidAddressAndAnUnreadableAttachment() throws Throwable {
		mail.setMailBody(new StringBuilder("body"));
		InternetAddress invalid = new InternetAddress();
		// setAddress skips the syntax check that parsing would do, so the bad address reaches
		// sendmail.
		invalid.setAddress("not an address");
		assertThrows(MailUtilsException.class, () -> mail.sendmail(new InternetAddress[] { new InternetAddress("ann@localhost"), invalid }));
		mail.setAttachment(dir.resolve("missing.csv").toFile());
		assertThrows(MailUtilsException.class, () -> mail.sendmail(InternetAddress.parse("ann@localhost")));
		// Nothing was delivered, not even to the valid ann address in the first call, so both
		// failures happen before any message is sent.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
