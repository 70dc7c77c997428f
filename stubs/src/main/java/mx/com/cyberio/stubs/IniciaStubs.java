package mx.com.cyberio.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Inicia los stand-ins de los servidores externos en esta maquina: GreenMail en lugar del servidor
 * SMTP (SMTP 3025, POP3 3110) y ServidorFcm en lugar de Firebase Cloud Messaging (propiedades
 * fcm.port, 8089 por omision, y fcm.key, la llave del servidor).
 */
public class IniciaStubs {

	public static void main(String[] args) throws Exception {
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP_POP3);
		greenMail.start();
		ServidorFcm fcm = new ServidorFcm(Integer.getInteger("fcm.port", 8089), System.getProperty("fcm.key", "llave-servidor"));
		System.out.println("GreenMail: SMTP localhost:3025, POP3 localhost:3110");
		System.out.println("FCM: " + fcm.getUrl() + " y " + fcm.getUrlGrupos());
		Thread.currentThread().join();
	}
}
