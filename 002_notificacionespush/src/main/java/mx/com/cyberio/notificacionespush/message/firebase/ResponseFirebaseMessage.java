/*
 * Gson target for the legacy FCM HTTP reply. One class covers all three reply shapes, so which
 * fields are set depends on the call: device sends fill multicast_id, the counts and results;
 * topic sends fill message_id; group operations fill notification_key or error. Fields absent from
 * the reply stay null, so callers must null-check, as the test does when nothing was sent.
 */
package mx.com.cyberio.notificacionespush.message.firebase;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta JSON del servidor HTTP legado de Firebase Cloud Messaging
 */
public class ResponseFirebaseMessage {
	@SerializedName("multicast_id")
	private Long multicastId;
	private Integer success;
	private Integer failure;
	@SerializedName("canonical_ids")
	private Integer canonicalIds;
	/**
	 * One entry per target token, in the order the tokens were sent.
	 */
	private List<Result> results;
	/** Envios a topicos */
	@SerializedName("message_id")
	private Long messageId;
	/** Grupos de dispositivos */
	@SerializedName("notification_key")
	private String notificationKey;
	private String error;
	public Long getMulticastId() {
		return multicastId;
	}
	public Integer getSuccess() {
		return success;
	}
	public Integer getFailure() {
		return failure;
	}
	public Integer getCanonicalIds() {
		return canonicalIds;
	}
	public List<Result> getResults() {
		return results;
	}
	public Long getMessageId() {
		return messageId;
	}
	public String getNotificationKey() {
		return notificationKey;
	}
	public String getError() {
		return error;
	}
	@Override
	public String toString() {
		return "ResponseFirebaseMessage [multicastId=" + multicastId + ", success=" + success + ", failure=" + failure
				+ ", canonicalIds=" + canonicalIds + ", results=" + results + ", messageId=" + messageId
				+ ", notificationKey=" + notificationKey + ", error=" + error + "]";
	}

	/**
	 * Resultado del envio a un dispositivo
	 */
	public static class Result {
		/**
		 * registration_id is set only when FCM reports a canonical token that should replace the
		 * one sent.
		 */
		@SerializedName("message_id")
		private String messageId;
		@SerializedName("registration_id")
		private String registrationId;
		private String error;
		public String getMessageId() {
			return messageId;
		}
		public String getRegistrationId() {
			return registrationId;
		}
		public String getError() {
			return error;
		}
		@Override
		public String toString() {
			return "Result [messageId=" + messageId + ", registrationId=" + registrationId + ", error=" + error + "]";
		}
	}
}
