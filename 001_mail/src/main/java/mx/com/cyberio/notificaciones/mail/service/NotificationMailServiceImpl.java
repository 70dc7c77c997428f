/*
 * Validates a mail request, builds a MIME message through Spring's MimeMessageHelper and sends it
 * with the injected JavaMailSender, reporting the outcome as a status map plus an "ok" or "fail"
 * code. sendMail fills the message directly from the request's body. sendVelocityMail defers the
 * same filling to a MimeMessagePreparator that renders the HTML body from a Velocity template.
 * Both reject a null request, recipients, subject or body, and both fall back to the configured
 * support username for a missing sender address or name. Mail and encoding exceptions are caught
 * and returned as a "fail" response rather than thrown.
 */
package mx.com.cyberio.notificaciones.mail.service;

import java.io.File;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import mx.com.cyberio.notificaciones.mail.vo.NotificacionVelocity;
import mx.com.cyberio.notificaciones.mail.vo.NotificationMail;
import mx.com.cyberio.notificaciones.mail.vo.ResponseNotificationMail;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.MailException;
import org.springframework.mail.MailParseException;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.stereotype.Service;

/**
 * Servicio de envio de mail con templates de velocity
 * 
 *
 */
@Service
public class NotificationMailServiceImpl implements NotificationMailService {

	/**
	 * The debug calls below are guarded by isDebugEnabled so the sender string is only
	 * concatenated when debug output is on.
	 */
	protected final Log log = LogFactory.getLog(NotificationMailServiceImpl.class);

	@Autowired
	private JavaMailSender javaMailSender;

	@Autowired
	private VelocityEngine velocityEngine;

	/**
	 * Resolved from the mail.support.username property; it serves as both the default sender
	 * address and the default display name.
	 */
	@Value("${mail.support.username}")
	private String userName;

	@Override
	public ResponseNotificationMail sendMail(NotificationMail notificacionMail) {
		MimeMessage message = javaMailSender.createMimeMessage();
		// Every outcome is stored under the single key "status", so later puts replace earlier
		// ones and the response carries one message.
		HashMap<String, String> errores = new HashMap<String, String>();
		// Checks run in this order and stop at the first null, so a request missing both
		// recipients and subject reports only the recipients.
		if (notificacionMail == null) {
			errores.put("status", "No se ha instanciado objeto MailSender.");
			return new ResponseNotificationMail(errores, "fail");
		} else if (notificacionMail.getMailTo() == null) {
			errores.put("status", "No se encuentra definido ning\u00fan destinatario.");
			return new ResponseNotificationMail(errores, "fail");
		} else if (notificacionMail.getMailSubject() == null) {
			errores.put("status", "No se encuentra definido el asunto del correo.");
			return new ResponseNotificationMail(errores, "fail");
		} else if (notificacionMail.getMailBody() == null) {
			errores.put("status", "No se encuentra definido el cuerpo del correo.");
			return new ResponseNotificationMail(errores, "fail");
		}
		if (log.isDebugEnabled()) {
			log.debug("Enviando un correo desde: " + notificacionMail.getMailFrom());
		}
		try {
			// Multipart mode is on whenever either file list is non-null, even if empty; an empty
			// attachment list still yields a multipart message.
			MimeMessageHelper helper = new MimeMessageHelper(message,
					notificacionMail.getMailAttachments() != null || notificacionMail.getMailnLineResources() != null,
					"utf-8");
			/*
			 * use the true flag to indicate you need a multipart message
			 */
			helper.setSubject(notificacionMail.getMailSubject());
			helper.setTo(notificacionMail.getMailTo().toArray(new String[0]));
			// Address and display name fall back independently: a null address with name "Soporte"
			// sends from userName shown as "Soporte".
			helper.setFrom(notificacionMail.getMailFrom() == null ? userName : notificacionMail.getMailFrom(),
					notificacionMail.getMailFromName() == null ? userName : notificacionMail.getMailFromName());
			if (notificacionMail.getMailCc() != null) {
				helper.setCc(notificacionMail.getMailCc().toArray(new String[0]));
			}
			if (notificacionMail.getMailBcc() != null) {
				helper.setBcc(notificacionMail.getMailBcc().toArray(new String[0]));
			}
			if (notificacionMail.getMailnLineResources() != null) {
				for (File file : notificacionMail.getMailnLineResources()) {
					// The content ID is the file's simple name, so the HTML body must reference it
					// as cid:<name>; two files with the same name share one ID.
					helper.addInline(file.getName(), file);
				}
			}
			if (notificacionMail.getMailAttachments() != null) {
				for (File file : notificacionMail.getMailAttachments()) {
					// Attachments are named by file name only, without the directory path.
					helper.addAttachment(file.getName(), file);
				}
			}
			// The true flag marks the body as HTML.
			helper.setText(notificacionMail.getMailBody(), true);
			// The success status is written before sending; if send throws, the matching catch
			// overwrites it under the same key.
			errores.put("status", "El email fu\u00e9 enviado correctamente.");
			javaMailSender.send(message);
		} catch (MessagingException e) {
			// The exception message is appended directly after "Error", with no separator.
			errores.put("status", "Error" + e.getMessage());
			return new ResponseNotificationMail(errores, "fail");
		} catch (UnsupportedEncodingException e) {
			errores.put("status", "Error" + e.getMessage());
			return new ResponseNotificationMail(errores, "fail");
		} catch (MailException e) {
			errores.put("status", "Error" + e.getMessage());
			return new ResponseNotificationMail(errores, "fail");
		}
		// "ok" is reached only when every step and the send completed without a caught exception.
		return new ResponseNotificationMail(errores, "ok");
	}

	/**
	 * Metodo para enviar correo apoyado por templates de Velocity
	 * 
	 * @param notificacionMail
	 *            {@link NotificationMail} Envoltura encapsulada con la configuracion
	 * @param notificacionVelocity
	 *            {@link NotificacionVelocity} Envoltura que contiene los parametros
	 *            iniciales del template de velocity
	 * @return {@link ResponseNotificationMail} Respuesta enccapsulada con los errores en
	 *         la operacion
	 */
	@Override
	public ResponseNotificationMail sendVelocityMail(NotificationMail notificacionMail,
			NotificacionVelocity notificacionVelocity) {
		HashMap<String, String> errores = new HashMap<String, String>();
		if (notificacionMail == null) {
			errores.put("status", "No se ha instanciado objeto MailSender.");
			return new ResponseNotificationMail(errores, "fail");
		} else if (notificacionMail.getMailTo() == null) {
			errores.put("status", "No se encuentra definido ning\u00fan destinatario.");
			return new ResponseNotificationMail(errores, "fail");
		} else if (notificacionMail.getMailSubject() == null) {
			errores.put("status", "No se encuentra definido el asunto del correo.");
			return new ResponseNotificationMail(errores, "fail");
		} else if (notificacionMail.getMailBody() == null) {
			errores.put("status", "No se encuentra definido el cuerpo del correo.");
			return new ResponseNotificationMail(errores, "fail");
		}
		if (log.isDebugEnabled()) {
			log.debug("Enviando un correo desde: " + notificacionMail.getMailFrom());
		}
		// This check comes after the request checks, so a null request is reported even when the
		// template is also missing.
		if (notificacionVelocity == null) {
			errores.put("status", "No se encuentra definido el template del correo.");
			return new ResponseNotificationMail(errores, "fail");
		} else {
			try {
				// prepare runs inside send, after the success status below has been written. It
				// reads the captured parameters, which requires them to stay effectively final. A
				// failure in it stops the send and reaches the catch below as a MailException.
				MimeMessagePreparator preparator = new MimeMessagePreparator() {
					public void prepare(MimeMessage mimeMessage) {
						MimeMessageHelper message;
						try {
							message = new MimeMessageHelper(mimeMessage,
									notificacionMail.getMailAttachments() != null
											|| notificacionMail.getMailnLineResources() != null,
									"utf-8");
							/*
							 * use the true flag to indicate you need a multipart message
							 */
							message.setFrom(
									notificacionMail.getMailFrom() == null ? userName : notificacionMail.getMailFrom(),
									notificacionMail.getMailFromName() == null ? userName
											: notificacionMail.getMailFromName());
							message.setSubject(notificacionMail.getMailSubject());
							message.setTo(notificacionMail.getMailTo().toArray(new String[0]));
							if (notificacionMail.getMailCc() != null) {
								message.setCc(notificacionMail.getMailCc().toArray(new String[0]));
							}
							if (notificacionMail.getMailBcc() != null) {
								message.setBcc(notificacionMail.getMailBcc().toArray(new String[0]));
							}
							if (notificacionMail.getMailnLineResources() != null) {
								for (File file : notificacionMail.getMailnLineResources()) {
									message.addInline(file.getName(), file);
								}
							}
							if (notificacionMail.getMailAttachments() != null) {
								for (File file : notificacionMail.getMailAttachments()) {
									message.addAttachment(file.getName(), file);
								}
							}
							StringWriter writer = new StringWriter();
							// Template name and encoding both come from the Velocity wrapper; a
							// null encoding is passed to the engine unchanged.
							Template template = velocityEngine.getTemplate(notificacionVelocity.getTemplate(),
									notificacionVelocity.getEncoding());
							template.process();
							VelocityContext velocityContext = new VelocityContext();
							// A null attribute map leaves the context empty, so the template is
							// merged without any variables.
							if (notificacionVelocity.getVelAttributes() != null) {
								for (Map.Entry<String, Object> entry : notificacionVelocity.getVelAttributes().entrySet()) {
									velocityContext.put(entry.getKey(), entry.getValue());
								}
							}
							// The merged output accumulates in the StringWriter and becomes the
							// HTML body on the next line.
							template.merge(velocityContext, writer);
							message.setText(writer.toString(), true);
						} catch (MessagingException e) {
							// Checked exceptions cannot leave prepare, so they are wrapped in
							// Spring MailException subclasses, which the outer catch turns into a
							// "fail" response.
							throw new MailParseException(e);
						} catch (UnsupportedEncodingException e) {
							throw new MailPreparationException(e);
						}
					}
				};
				errores.put("status", "El email fu\u00e9 enviado correctamente.");
				// send builds a new MimeMessage, passes it to prepare above, then transmits it;
				// both preparation and transmission failures surface here.
				javaMailSender.send(preparator);
			} catch (MailException e1) {
				// Replaces the earlier success status with the failure message.
				errores.put("status", "Error" + e1.getMessage());
				return new ResponseNotificationMail(errores, "fail");
			}
		}
		return new ResponseNotificationMail(errores, "ok");
	}
}
