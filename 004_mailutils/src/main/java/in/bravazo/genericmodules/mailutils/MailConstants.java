package in.bravazo.genericmodules.mailutils;

import java.io.File;
import java.util.Map;
import java.util.Properties;

/**
 * Holds what one mail is built from: the mail session properties (host, port, auth), the login,
 * the headers, subject, body, content type and an optional attachment.
 */
public class MailConstants {

	private Properties properties = new Properties();
	private String username;
	private String password;
	private Map<String, String> header;
	private String mailSubject;
	private StringBuilder mailBody = new StringBuilder();
	private String mailContentType = "text/plain";
	private File attachment;

	public Properties getProperties() {
		return properties;
	}

	/**
	 * The javax.mail session properties, such as mail.smtp.host, mail.smtp.port and mail.smtp.auth.
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public void setHeader(Map<String, String> header) {
		this.header = header;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public StringBuilder getMailBody() {
		return mailBody;
	}

	/**
	 * Takes what SamplEmailTable.getHTML() returns.
	 */
	public void setMailBody(StringBuilder mailBody) {
		this.mailBody = mailBody;
	}

	public String getMailContentType() {
		return mailContentType;
	}

	/**
	 * The body's content type, such as "text/html; charset=utf-8".
	 */
	public void setMailContentType(String mailContentType) {
		this.mailContentType = mailContentType;
	}

	public File getAttachment() {
		return attachment;
	}

	/**
	 * An optional file to attach; an unreadable one fails the send.
	 */
	public void setAttachment(File attachment) {
		this.attachment = attachment;
	}
}
