/*
 * Runnable example that builds the push Spring context and prints the response of each client
 * call: one device, a token list, a topic, then a device group that is created, extended and
 * shrunk in that order, since add and remove act on the group the first call creates. The server
 * key defaults to the same value the local FCM server in IniciaStubs uses, so both can run with no
 * properties besides the URLs.
 */
package mx.com.cyberio.notificacionespush;

import java.util.Arrays;
import java.util.Collections;

import mx.com.cyberio.notificacionespush.cliente.firebase.ClienteFirebaseService;
import mx.com.cyberio.notificacionespush.config.ConfiguracionPush;
import mx.com.cyberio.notificacionespush.message.firebase.Client;
import mx.com.cyberio.notificacionespush.message.firebase.Data;
import mx.com.cyberio.notificacionespush.message.firebase.Notification;
import mx.com.cyberio.notificacionespush.message.firebase.Push;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Ejemplo: los cuatro envios contra los servidores de las propiedades fcm.url y fcm.url.group, con la
 * llave de fcm.key.
 */
public class EjemploPush {

	public static void main(String[] args) {
		String apiKey = System.getProperty("fcm.key", "llave-servidor");
		Push push = new Push("notificacion", null, null,
				new Data("Oferta", "Descuento", "Hoy 20%", null, "ABRIR_OFERTA", Collections.singletonMap("id", "7")),
				new Notification("Oferta", "Descuento", "Hoy 20%", null, "ABRIR_OFERTA", Collections.<String, String>emptyMap()));
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ConfiguracionPush.class)) {
			ClienteFirebaseService service = context.getBean(ClienteFirebaseService.class);
			System.out.println("Cliente: " + service.FBMNotificationClient(new Client("token-1"), push, apiKey));
			System.out.println("Lista: " + service.FBMNotificationBroadcastGroup(
					Arrays.asList(new Client("token-1"), new Client("token-2"), new Client("")), push, apiKey));
			System.out.println("Topico: " + service.FBMNotificationBroadcastTopic("/topics/ofertas", push, apiKey));
			// Upper-case operations are accepted by the local FCM server, which ignores case.
			System.out.println("Grupo CREATE: " + service.FBMNotificationCreateRemoveGroup("clientes", "CREATE",
					Arrays.asList(new Client("token-1")), apiKey));
			System.out.println("Grupo ADD: " + service.FBMNotificationCreateRemoveGroup("clientes", "ADD",
					Arrays.asList(new Client("token-2")), apiKey));
			System.out.println("Grupo REMOVE: " + service.FBMNotificationCreateRemoveGroup("clientes", "REMOVE",
					Arrays.asList(new Client("token-1")), apiKey));
		}
	}
}
