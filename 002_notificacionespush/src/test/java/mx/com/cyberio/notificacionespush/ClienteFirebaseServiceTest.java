/*
 * Tests the Firebase client against a local FCM server whose URLs and key are passed through
 * system properties before the Spring context is built. Each test checks both the parsed response
 * and the raw JSON that the server accepted, read back with ultima. The server and its recorded
 * requests and groups live for the whole class, so tests compare against the latest request or a
 * before-and-after count rather than absolute totals.
 */
package mx.com.cyberio.notificacionespush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;

import mx.com.cyberio.notificacionespush.cliente.firebase.ClienteFirebaseService;
import mx.com.cyberio.notificacionespush.config.ConfiguracionPush;
import mx.com.cyberio.notificacionespush.message.firebase.Client;
import mx.com.cyberio.notificacionespush.message.firebase.Data;
import mx.com.cyberio.notificacionespush.message.firebase.Notification;
import mx.com.cyberio.notificacionespush.message.firebase.Push;
import mx.com.cyberio.notificacionespush.message.firebase.ResponseFirebaseMessage;
import mx.com.cyberio.stubs.ServidorFcm;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.google.gson.JsonObject;

public class ClienteFirebaseServiceTest {

	private static final String API_KEY = "llave-prueba";
	private static ServidorFcm fcm;
	private static AnnotationConfigApplicationContext context;
	private static ClienteFirebaseService service;
	private final Push push = new Push("notificacion", null, null,
			new Data("Titulo", "Cuerpo", "Mensaje", "img.png", "ABRIR", Collections.singletonMap("id", "7")),
			new Notification("Aviso", "Cuerpo", "Mensaje", "img.png", "ABRIR", Collections.<String, String>emptyMap()));

	@BeforeAll
	public static void inicia() throws Exception {
		// Port 0 lets the system pick a free port, and the URL getters report the port actually
		// bound.
		fcm = new ServidorFcm(0, API_KEY);
		System.setProperty("fcm.url", fcm.getUrl());
		System.setProperty("fcm.url.group", fcm.getUrlGrupos());
		context = new AnnotationConfigApplicationContext(ConfiguracionPush.class);
		service = context.getBean(ClienteFirebaseService.class);
	}

	@AfterAll
	public static void termina() {
		context.close();
		fcm.detiene();
		System.clearProperty("fcm.url");
		System.clearProperty("fcm.url.group");
	}

	private static JsonObject ultima() {
		// Only requests the server answered with 200 are recorded, so this returns the last
		// accepted one.
		return fcm.solicitudes.get(fcm.solicitudes.size() - 1);
	}

	@Test
	public void notificacionAUnCliente() {
		ResponseFirebaseMessage respuesta = service.FBMNotificationClient(new Client("token-1"), push, API_KEY);

		assertEquals(1, respuesta.getSuccess().intValue());
		assertNotNull(respuesta.getResults().get(0).getMessageId());
		JsonObject solicitud = ultima();
		assertEquals("token-1", solicitud.get("to").getAsString());
		// The expected JSON shows the wire format: action goes out as click_action, and the custom
		// key map as one string in Map.toString form.
		assertEquals("{\"title\":\"Titulo\",\"body\":\"Cuerpo\",\"message\":\"Mensaje\",\"image\":\"img.png\","
				+ "\"click_action\":\"ABRIR\",\"customKey\":\"{id=7}\"}", solicitud.get("data").toString());
		assertEquals("Aviso", solicitud.getAsJsonObject("notification").get("title").getAsString());
		assertEquals("{}", solicitud.getAsJsonObject("notification").get("customKey").getAsString());
	}

	@Test
	public void notificacionAListaOmiteTokensVacios() {
		ResponseFirebaseMessage respuesta = service.FBMNotificationBroadcastGroup(
				Arrays.asList(new Client("token-1"), new Client(null), new Client(""), new Client("token-2")), push, API_KEY);

		// Null and empty tokens are dropped before sending, so only two ids go out and two results
		// come back.
		assertEquals("[\"token-1\",\"token-2\"]", ultima().get("registration_ids").toString());
		assertEquals(2, respuesta.getSuccess().intValue());
		assertEquals(2, respuesta.getResults().size());
	}

	@Test
	public void notificacionATopico() {
		ResponseFirebaseMessage respuesta = service.FBMNotificationBroadcastTopic("/topics/ofertas", push, API_KEY);

		assertEquals("/topics/ofertas", ultima().get("to").getAsString());
		assertNotNull(respuesta.getMessageId());
	}

	@Test
	public void creaAgregaYQuitaDispositivosDeGrupo() {
		ResponseFirebaseMessage respuesta = service.FBMNotificationCreateRemoveGroup("clientes", "create",
				Arrays.asList(new Client("token-1")), API_KEY);
		assertEquals("clave-clientes", respuesta.getNotificationKey());
		// The operation case differs from the create call above; the server treats it
		// case-insensitively, so both calls add tokens.
		service.FBMNotificationCreateRemoveGroup("clientes", "ADD", Arrays.asList(new Client("token-2")), API_KEY);
		assertEquals(2, fcm.grupos.get("clientes").size());

		service.FBMNotificationCreateRemoveGroup("clientes", "remove", Arrays.asList(new Client("token-1")), API_KEY);
		assertEquals(Collections.singleton("token-2"), fcm.grupos.get("clientes"));
		// The operation string reaches the server as given, without any change of case.
		assertEquals("remove", ultima().get("operation").getAsString());
	}

	@Test
	public void clienteNuloYListaVaciaNoEnvian() {
		int enviadas = fcm.solicitudes.size();

		ResponseFirebaseMessage respuesta = service.FBMNotificationClient(null, push, API_KEY);
		// A null client returns a response without calling the server, so its fields stay null.
		assertNull(respuesta.getSuccess());
		assertNull(service.FBMNotificationBroadcastGroup(Collections.<Client>emptyList(), push, API_KEY).getSuccess());
		// Comparing with the count taken at the start keeps this valid whatever order the tests
		// run in.
		assertEquals(enviadas, fcm.solicitudes.size());
	}
}
