/*
 * Holder for one device registration token; the tests show that null or empty tokens are left out
 * of list sends rather than rejected.
 */
package mx.com.cyberio.notificacionespush.message.firebase;

/**
 * Dispositivo destino, JSON {"tokenDevice":"xx"}
 */
public class Client {
	private String tokenDevice;
	public Client() {
		super();
	}
	public Client(String tokenDevice) {
		super();
		this.tokenDevice = tokenDevice;
	}
	public String getTokenDevice() {
		return tokenDevice;
	}
	public void setTokenDevice(String tokenDevice) {
		this.tokenDevice = tokenDevice;
	}
	@Override
	public String toString() {
		return "Client [tokenDevice=" + tokenDevice + "]";
	}
}
