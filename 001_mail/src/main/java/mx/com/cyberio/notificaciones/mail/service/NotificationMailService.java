/*
 * Declares the mail-sending contract: one send built from a prepared request and one whose HTML
 * body is rendered from a Velocity template, each returning a status response.
 */
package mx.com.cyberio.notificaciones.mail.service;

import mx.com.cyberio.notificaciones.mail.vo.NotificacionVelocity;
import mx.com.cyberio.notificaciones.mail.vo.NotificationMail;
import mx.com.cyberio.notificaciones.mail.vo.ResponseNotificationMail;

/**
 * Interface servicio de envio de mails.
 * 
 *
 */
public interface NotificationMailService {

	public ResponseNotificationMail sendMail(NotificationMail mailSender);

	public ResponseNotificationMail sendVelocityMail(NotificationMail mailSender, NotificacionVelocity notificacionVelocity);
}
