/*
 * Mutable holder for a push request: targeting fields (api key, device list, notification type,
 * topic, group operation) plus the Data and Notification payload parts. In the service shown, only
 * getData and getNotification are read, and the target and key arrive there as separate arguments.
 * Setters and constructors store the given references directly, so a list passed in stays shared
 * with the caller.
 */
package mx.com.cyberio.notificacionespush.message.firebase;

import java.util.List;

public class Push{
	private String apiKey;
	private List<Client> listDevice; 
	private String notificacionType;
	private String topic;
	private String operation;
	private Data data;
	private Notification notification;
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Push() {
		super();
	}
	public Push(String apiKey, List<Client> listDevice, String notificacionType, String topic, String operation,
			Data data, Notification notification) {
		super();
		this.apiKey = apiKey;
		this.listDevice = listDevice;
		this.notificacionType = notificacionType;
		this.topic = topic;
		this.operation = operation;
		this.data = data;
		this.notification = notification;
	}
	/**
	 * Leaves apiKey and listDevice null; code that needs them must set them afterwards.
	 */
	public Push(String notificacionType, String topic, String operation,
			Data data, Notification notification) {
		super();
		this.notificacionType = notificacionType;
		this.topic = topic;
		this.operation = operation;
		this.data = data;
		this.notification = notification;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public List<Client> getListDevice() {
		return listDevice;
	}
	public void setListDevice(List<Client> listDevice) {
		this.listDevice = listDevice;
	}
	public String getNotificacionType() {
		return notificacionType;
	}
	public void setNotificacionType(String notificacionType) {
		this.notificacionType = notificacionType;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public Notification getNotification() {
		return notification;
	}
	public void setNotification(Notification notification) {
		this.notification = notification;
	}
	@Override
	public String toString() {
		// The output includes apiKey in full, and the device list and payload parts as rendered by
		// their own toString.
		return "Push [apiKey=" + apiKey + ", listDevice=" + listDevice + ", notificacionType=" + notificacionType
				+ ", topic=" + topic + ", operation=" + operation + ", data=" + data + ", notification=" + notification
				+ "]";
	}
}
