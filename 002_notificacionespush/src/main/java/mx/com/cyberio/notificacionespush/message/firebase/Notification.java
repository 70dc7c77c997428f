/*
 * Reuses the fields and constructors of Data as a distinct type for the notification block of a
 * push.
 */
package mx.com.cyberio.notificacionespush.message.firebase;

import java.util.Map;

/**
 * Parte "notification" de un Push, con los mismos campos que Data
 */
public class Notification extends Data {
	public Notification() {
		super();
	}
	public Notification(String title, String body, String message, String image, String action,
			Map<String, String> customKeys) {
		super(title, body, message, image, action, customKeys);
	}
}
