package mx.com.cyberio.stubs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in del servidor HTTP legado de Firebase Cloud Messaging (POST /fcm/send, mensajes, y
 * POST /fcm/notification, grupos de dispositivos) para pruebas y ejecuciones en esta maquina.
 * Calcula cada respuesta a partir de la solicitud y guarda los grupos de dispositivos en memoria;
 * no entrega nada a ningun dispositivo.
 */
public class ServidorFcm {

	private static final String GRUPOS = "/fcm/notification";

	private final HttpServer server;
	private final String apiKey;
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
	/** Solicitudes aceptadas, en orden de llegada */
	public final List<JsonObject> solicitudes = new CopyOnWriteArrayList<JsonObject>();
	/** Tokens de cada grupo, por notification_key_name */
	public final Map<String, Set<String>> grupos = new ConcurrentHashMap<String, Set<String>>();

	public ServidorFcm(int puerto, String apiKey) throws IOException {
		this.apiKey = apiKey;
		server = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		server.createContext("/fcm/send", this::atiende);
		server.createContext(GRUPOS, this::atiende);
		server.start();
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/fcm/send";
	}

	public String getUrlGrupos() {
		return "http://localhost:" + server.getAddress().getPort() + GRUPOS;
	}

	public void detiene() {
		server.stop(0);
	}

	private void atiende(HttpExchange exchange) throws IOException {
		JsonObject respuesta = new JsonObject();
		int codigo = 200;
		if (!"POST".equals(exchange.getRequestMethod())) {
			codigo = 405;
		} else if (!("key=" + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			codigo = 401;
		} else {
			JsonObject solicitud = JsonParser
					.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			String to = texto(solicitud, "to");
			JsonArray tokens = solicitud.has("registration_ids") ? solicitud.getAsJsonArray("registration_ids").deepCopy()
					: new JsonArray();
			if (GRUPOS.equals(exchange.getRequestURI().getPath())) {
				codigo = grupo(solicitud, tokens, respuesta);
			} else if (to != null && to.startsWith("/topics/")) {
				respuesta.addProperty("message_id", ids.incrementAndGet());
			} else {
				if (to != null) {
					tokens.add(to);
				}
				JsonArray results = new JsonArray();
				// Every token, known or not, is reported as delivered with failure 0, unlike FCM,
				// which returns per-token errors such as InvalidRegistration and counts them in
				// failure.
				for (int i = 0; i < tokens.size(); i++) {
					JsonObject result = new JsonObject();
					result.addProperty("message_id", "0:" + ids.incrementAndGet());
					results.add(result);
				}
				respuesta.addProperty("multicast_id", ids.incrementAndGet());
				respuesta.addProperty("success", tokens.size());
				respuesta.addProperty("failure", 0);
				respuesta.addProperty("canonical_ids", 0);
				respuesta.add("results", results);
			}
			if (codigo == 200) {
				solicitudes.add(solicitud);
				System.out.println("FCM aceptado: " + solicitud);
			}
		}
		byte[] cuerpo = respuesta.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(codigo, cuerpo.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(cuerpo);
		}
	}

	private int grupo(JsonObject solicitud, JsonArray tokens, JsonObject respuesta) {
		String nombre = texto(solicitud, "notification_key_name");
		String operacion = texto(solicitud, "operation");
		boolean agrega = "add".equalsIgnoreCase(operacion) || "create".equalsIgnoreCase(operacion);
		if (nombre == null || !agrega && !"remove".equalsIgnoreCase(operacion)) {
			respuesta.addProperty("error", "invalid operation");
			return 400;
		}
		Set<String> miembros = grupos.computeIfAbsent(nombre, k -> ConcurrentHashMap.newKeySet());
		for (JsonElement token : tokens) {
			if (agrega) {
				miembros.add(token.getAsString());
			} else {
				miembros.remove(token.getAsString());
			}
		}
		// The key is just clave- plus the group name, unlike FCM, which returns an opaque
		// generated notification_key.
		respuesta.addProperty("notification_key", "clave-" + nombre);
		return 200;
	}

	private static String texto(JsonObject objeto, String llave) {
		JsonElement valor = objeto.get(llave);
		return valor == null || valor.isJsonNull() ? null : valor.getAsString();
	}
}
