/*
 * Notification payload whose fields are set only through the constructor and read through getters.
 * The test shows the wire form: action is sent as click_action, and customKeys is sent as one
 * customKey string holding the map's toString form, such as {id=7}.
 */
package mx.com.cyberio.notificacionespush.message.firebase;

import java.util.Map;

/**
 * Contenido de una notificacion, JSON
 * {"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}}
 */
public class Data {
	private String title;
	private String body;
	private String message;
	private String image;
	private String action;
	private Map<String, String> customKeys;
	public Data() {
		super();
	}
	public Data(String title, String body, String message, String image, String action,
			Map<String, String> customKeys) {
		super();
		this.title = title;
		this.body = body;
		this.message = message;
		this.image = image;
		this.action = action;
		this.customKeys = customKeys;
	}
	public String getTittle() {
		return title;
	}
	public String getBody() {
		return body;
	}
	public String getMessage() {
		return message;
	}
	public String getImage() {
		return image;
	}
	public String getAction() {
		return action;
	}
	/**
	 * The map is returned as given, not copied.
	 */
	public Map<String, String> getCustomKeys() {
		return customKeys;
	}
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [title=" + title + ", body=" + body + ", message=" + message + ", image="
				+ image + ", action=" + action + ", customKeys=" + customKeys + "]";
	}
}
