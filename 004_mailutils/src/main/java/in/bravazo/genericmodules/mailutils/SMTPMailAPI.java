/*
 * Builds and sends one SMTP mail per call from settings inherited through SMTPMailAPIUtils and
 * MailConstants. sendmail first validates each recipient. It then opens a fresh authenticated
 * session through createMailSession and copies the configured headers, subject, body and optional
 * file attachment into a multipart MIME message before handing it to Transport. The session field
 * is replaced on every send and is exposed through getSession and setSession.
 */
package in.bravazo.genericmodules.mailutils;

import in.bravazo.genericmodules.mailutils.exception.MailUtilsException;

import java.util.Arrays;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMTPMailAPI extends SMTPMailAPIUtils {

	private static final Logger log = LoggerFactory.getLogger(SMTPMailAPI.class);
	private Session session;

	public SMTPMailAPI() {
	}

	/**
	 * Synchronized because each call overwrites the shared session field before building the
	 * message from it. An invalid address stops the call before any session is created.
	 */
	public synchronized void sendmail(InternetAddress[] recipients) throws MailUtilsException {
		log.trace("Sending mail to " + Arrays.toString(recipients));
		for (InternetAddress recipient : recipients)
			isValidEmailAddress(recipient);

		setSession(createMailSession());
		try {
			MimeMessage message = new MimeMessage(session);
			if (super.getHeader() != null && !super.getHeader().isEmpty()) {
				for (String key : super.getHeader().keySet())
					message.setHeader(key, super.getHeader().get(key));
			}
			// Duplicates are dropped only here; the log lines still print the original array.
			message.setRecipients(Message.RecipientType.TO, removeduplicaterecipients(recipients));
			message.setSubject(super.getMailSubject());
			Multipart multipart = new MimeMultipart();
			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(new String(super.getMailBody()), super.getMailContentType());
			multipart.addBodyPart(messageBodyPart);
			// With no attachment, the multipart holds just the body part. An unreadable file
			// aborts the call before anything is transmitted.
			if (super.getAttachment() != null) {
				if (!super.getAttachment().canRead())
					throw new MailUtilsException(
							"Unable to get the attachment : " + super.getAttachment().getAbsolutePath());
				else {
					BodyPart attachment = new MimeBodyPart();
					DataSource source = new FileDataSource(super.getAttachment());
					attachment.setDataHandler(new DataHandler(source));
					attachment.setFileName(super.getAttachment().getName());
					multipart.addBodyPart(attachment);
				}
			}
			message.setContent(multipart);
			Transport.send(message);
			log.info("Mail Sent to "+Arrays.toString(recipients));
		} catch (MessagingException e) {
			throw new MailUtilsException("Unable to send mail (Mail:to " + Arrays.toString(recipients) + ") : \n"
					+ e.getMessage(), e);
		}
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

}
