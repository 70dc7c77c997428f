/*
 * Result of one send attempt: the constructor keeps the map and status string it is given, and
 * callers read the outcome text under the status key, as the tests and the example do.
 */
package mx.com.cyberio.notificaciones.mail.vo;

import java.util.Map;

/**
 * Vo envoltura con la respuesta del envio de un mail
 * 
 *
 */
public class ResponseNotificationMail {

	/** Mensajes de la operacion, con la llave "status" */
	private Map<String, String> errores;

	/** Resultado de la operacion: "ok" o "fail" */
	private String resultado;

	public ResponseNotificationMail(Map<String, String> errores, String resultado) {
		this.errores = errores;
		this.resultado = resultado;
	}

	/**
	 * @return Mensajes de la operacion, con la llave "status"
	 */
	public Map<String, String> getErrores() {
		return errores;
	}

	/**
	 * @return Resultado de la operacion: "ok" o "fail"
	 */
	public String getResultado() {
		return resultado;
	}

}
