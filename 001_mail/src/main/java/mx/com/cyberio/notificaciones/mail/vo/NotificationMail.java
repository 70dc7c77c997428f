/*
 * Plain holder for one outgoing mail: each setter stores the given list or string reference as is,
 * with no copy or check. The tests show that a missing recipient list, subject or body is rejected
 * at send time, while null Cc, Bcc, attachment and inline lists are accepted.
 */
package mx.com.cyberio.notificaciones.mail.vo;

import java.io.File;
import java.util.List;

/**
 * Vo envoltura para contener la informacion de un mail
 * 
 *
 */
public class NotificationMail {

	/** Destinatarios */
	private List<String> mailTo;

	/** Destinatarios con copia */
	private List<String> mailCc;

	/** Destinatarios con copia oculta */
	private List<String> mailBcc;

	/** Asunto */
	private String mailSubject;

	/** Cuerpo del mail en HTML */
	private String mailBody;

	/** Correo del remitente */
	private String mailFrom;

	/** Nombre del remitente */
	private String mailFromName;

	/** Archivos adjuntos */
	private List<File> mailAttachments;

	/** Archivos en linea, referidos en el cuerpo como cid:nombre */
	private List<File> mailnLineResources;

	public List<String> getMailTo() {
		return mailTo;
	}

	/**
	 * List order is kept in the To header; the test asserts two addresses in the order given.
	 */
	public void setMailTo(List<String> mailTo) {
		this.mailTo = mailTo;
	}

	public List<String> getMailCc() {
		return mailCc;
	}

	public void setMailCc(List<String> mailCc) {
		this.mailCc = mailCc;
	}

	public List<String> getMailBcc() {
		return mailBcc;
	}

	public void setMailBcc(List<String> mailBcc) {
		this.mailBcc = mailBcc;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public String getMailBody() {
		return mailBody;
	}

	public void setMailBody(String mailBody) {
		this.mailBody = mailBody;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public String getMailFromName() {
		return mailFromName;
	}

	public void setMailFromName(String mailFromName) {
		this.mailFromName = mailFromName;
	}

	public List<File> getMailAttachments() {
		return mailAttachments;
	}

	public void setMailAttachments(List<File> mailAttachments) {
		this.mailAttachments = mailAttachments;
	}

	/**
	 * The test shows a file named logo.png sent with Content-ID <logo.png>, so an HTML body refers
	 * to it as cid:logo.png.
	 */
	public List<File> getMailnLineResources() {
		return mailnLineResources;
	}

	public void setMailnLineResources(List<File> mailnLineResources) {
		this.mailnLineResources = mailnLineResources;
	}

}
