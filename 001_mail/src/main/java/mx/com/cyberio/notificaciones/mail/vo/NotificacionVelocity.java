package mx.com.cyberio.notificaciones.mail.vo;

import java.util.Map;

/**
 * Vo envoltura para contener la informacion requerida para un template de
 * velocity
 * 
 *
 */
public class NotificacionVelocity {

	/**
	 * Mapa de llave-obj que contiene la informacion que se podra usar en el
	 * template
	 */
	private Map<String, Object> velAttributes;

	/** Template a usar */
	private String template;

	/** Nombre del remitente */
	private String fromName;

	/** Encoding del raw del mail */
	private String encoding;

	public NotificacionVelocity() {

	}

	/**
	 * Constructor
	 * 
	 * @param velAttributes
	 *            {@link Map} Mapa de llave-obj que contiene la informacion para
	 *            habilitar en el template
	 * @param template
	 *            {@link String} Nombre del template en formato vm
	 * @param fromName
	 *            {@link String} Nombre del remitente
	 * @param encoding
	 *            {@link String} Codificación del raw del mail
	 */
	public NotificacionVelocity(Map<String, Object> velAttributes, String template, String fromName, String encoding) {
		this.velAttributes = velAttributes;
		this.template = template;
		this.fromName = fromName;
		this.encoding = encoding;
	}

	/**
	 * @return Mapa de llave-obj que contiene la informacion que se podra usar en el
	 *         template
	 */
	public Map<String, Object> getVelAttributes() {
		// May be null, in which case the service merges the template with an empty context. Keys
		// are the variable names seen by the template.
		return velAttributes;
	}

	/**
	 * @param velAttributes
	 *            Mapa de llave-obj que contiene la informacion que se podra usar en
	 *            el template
	 */
	public void setVelAttributes(Map<String, Object> velAttributes) {
		this.velAttributes = velAttributes;
	}

	/**
	 * @return Template a usar
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * @param template
	 *            Template a usar
	 */
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * @return Nombre del remitente
	 */
	public String getFromName() {
		// NotificationMailServiceImpl does not read this field. The sender name comes from
		// NotificationMail, or falls back to the support username.
		return fromName;
	}

	/**
	 * @param fromName
	 *            Nombre del remitente
	 */
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	/**
	 * @return Encoding del raw del mail
	 */
	public String getEncoding() {
		// Passed to VelocityEngine.getTemplate as the charset for reading the template. The
		// message itself is always built as utf-8.
		return encoding;
	}

	/**
	 * @param encoding
	 *            Encoding del raw del mail
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

}
