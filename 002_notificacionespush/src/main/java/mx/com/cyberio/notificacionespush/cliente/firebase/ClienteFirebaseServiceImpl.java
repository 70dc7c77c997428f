/*
 * Builds Firebase Cloud Messaging JSON payloads, posts them with Spring's RestTemplate and returns
 * the reply parsed by Gson into a ResponseFirebaseMessage. The three send methods copy the same
 * data and notification fields from a Push and differ only in the target: one token under "to", a
 * token array under "registration_ids", or a topic string under "to". The group method instead
 * posts a notification_key_name, a token array and an operation to the group endpoint. Every path
 * goes through sendFBMNotification, which adds the key header. The injected RestTemplate and the
 * two endpoint URLs are the only shared state.
 */
package mx.com.cyberio.notificacionespush.cliente.firebase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import mx.com.cyberio.notificacionespush.message.firebase.Client;
import mx.com.cyberio.notificacionespush.message.firebase.Push;
import mx.com.cyberio.notificacionespush.message.firebase.ResponseFirebaseMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class ClienteFirebaseServiceImpl implements ClienteFirebaseService{
	final static String URL_NOTIFICATION="https://fcm.googleapis.com/fcm/send";
	final static String URL_GROUP="https://fcm.googleapis.com/fcm/notification";
	@Autowired
	private RestTemplate restTemplate;
	/**
	 * Resolved once at injection, so setting fcm.url redirects all three send methods, while
	 * fcm.url.group affects only group management.
	 */
	@Value("${fcm.url:" + URL_NOTIFICATION + "}")
	private String urlNotification;
	@Value("${fcm.url.group:" + URL_GROUP + "}")
	private String urlGroup;
	
	/**
	 * Posts the JSON body to url with the key in the Authorization header as "key=<api_key>" and
	 * returns the raw response body.
	 */
	public String sendFBMNotification(JsonObject json,String api_key,String url) {
		
		HttpHeaders httpHeaders = new HttpHeaders();
		
		httpHeaders.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
		// The key follows the "key=" prefix unchanged, e.g. api_key "abc" gives the header value
		// "key=abc".
		httpHeaders.set("Authorization", "key="+api_key);
		httpHeaders.set("Content-Type", MediaType.APPLICATION_JSON_VALUE);
		HttpEntity<String> httpEntity=new HttpEntity<>(json.toString(), httpHeaders);
		// Any exception from the HTTP call reaches the public methods unchanged, since none of
		// them catches it.
		String response=restTemplate.postForObject(url, httpEntity, String.class);
		return response;
	}
	
	@Override
	public ResponseFirebaseMessage FBMNotificationClient(Client client, Push push,String api_key) {
		String responseJson="";
		// Created before the null check, so a null client returns an empty object.
		ResponseFirebaseMessage responseFirebaseMessage=new ResponseFirebaseMessage();
		if (client != null) {
		
			JsonObject objectJson=new JsonObject();
			JsonObject data=new JsonObject();
			JsonObject notification=new JsonObject();
			// Neither push.getData() nor push.getNotification() is null-checked, so both must be
			// set, and so must customKeys; customKeys is flattened with toString() into one string
			// property rather than nested JSON.
			data.addProperty("title", push.getData().getTittle());
			data.addProperty("body", push.getData().getBody());
			data.addProperty("message", push.getData().getMessage());
			data.addProperty("image", push.getData().getImage());
			data.addProperty("click_action", push.getData().getAction());
			data.addProperty("customKey", push.getData().getCustomKeys().toString());
			
			notification.addProperty("title", push.getNotification().getTittle());
			notification.addProperty("body", push.getNotification().getBody());
			notification.addProperty("message", push.getNotification().getMessage());
			notification.addProperty("image", push.getNotification().getImage());
			notification.addProperty("click_action", push.getNotification().getAction());
			notification.addProperty("customKey", push.getNotification().getCustomKeys().toString());
			
			objectJson.addProperty("to", client.getTokenDevice());
			objectJson.add("data", data);
			objectJson.add("notification", notification);

			responseJson=sendFBMNotification(objectJson,api_key,urlNotification);
			// Gson maps reply fields onto ResponseFirebaseMessage by name; reply fields with no
			// matching member are ignored, and members absent from the reply keep their defaults.
			responseFirebaseMessage = new Gson().fromJson(responseJson, ResponseFirebaseMessage.class);
		}
	return responseFirebaseMessage;
	}

	@Override
	public ResponseFirebaseMessage FBMNotificationBroadcastGroup(List<Client> list, Push push, String api_key) {
		String responseJson="";
		ResponseFirebaseMessage responseFirebaseMessage=new ResponseFirebaseMessage();
		// An empty list skips the request and returns the empty response object; a null list
		// throws here.
		if (list.size()>0) {
			JsonArray array=new JsonArray();
			JsonObject objectJson=new JsonObject();
			JsonObject data=new JsonObject();
			JsonObject notification=new JsonObject();
			
			// Null and empty tokens are dropped, e.g. ["a", "", null, "b"] yields ["a","b"]; if
			// every token is dropped the request is still sent with an empty registration_ids
			// array.
			for (Client client: list) {
				if (client.getTokenDevice() !=null && !client.getTokenDevice().equals("")) {
					array.add(client.getTokenDevice());
				}
			}
			
			data.addProperty("title", push.getData().getTittle());
			data.addProperty("body", push.getData().getBody());
			data.addProperty("message", push.getData().getMessage());
			data.addProperty("image", push.getData().getImage());
			data.addProperty("click_action", push.getData().getAction());
			data.addProperty("customKey", push.getData().getCustomKeys().toString());
			
			notification.addProperty("title", push.getNotification().getTittle());
			notification.addProperty("body", push.getNotification().getBody());
			notification.addProperty("message", push.getNotification().getMessage());
			notification.addProperty("image", push.getNotification().getImage());
			notification.addProperty("click_action", push.getNotification().getAction());
			notification.addProperty("customKey", push.getNotification().getCustomKeys().toString());
			
			objectJson.add("registration_ids", array);
			objectJson.add("data", data);
			objectJson.add("notification", notification);
			
			 responseJson=sendFBMNotification(objectJson,api_key,urlNotification);			
			 responseFirebaseMessage = new Gson().fromJson(responseJson, ResponseFirebaseMessage.class);
		}
	return responseFirebaseMessage;
	}

	@Override
	public ResponseFirebaseMessage FBMNotificationBroadcastTopic(String topic, Push push, String api_key) {
		String responseJson="";
		ResponseFirebaseMessage responseFirebaseMessage=new ResponseFirebaseMessage();
		// Unlike the other send methods there is no guard on the input here: the topic goes under
		// "to" without a check and the request is always attempted.
		JsonObject objectJson=new JsonObject();
		JsonObject data=new JsonObject();
		JsonObject notification=new JsonObject();
		data.addProperty("title", push.getData().getTittle());
		data.addProperty("body", push.getData().getBody());
		data.addProperty("message", push.getData().getMessage());
		data.addProperty("image", push.getData().getImage());
		data.addProperty("click_action", push.getData().getAction());
		data.addProperty("customKey", push.getData().getCustomKeys().toString());
		
		notification.addProperty("title", push.getNotification().getTittle());
		notification.addProperty("body", push.getNotification().getBody());
		notification.addProperty("message", push.getNotification().getMessage());
		notification.addProperty("image", push.getNotification().getImage());
		notification.addProperty("click_action", push.getNotification().getAction());
		notification.addProperty("customKey", push.getNotification().getCustomKeys().toString());
		
		objectJson.addProperty("to", topic);
		objectJson.add("data", data);
		objectJson.add("notification", notification);
	
		responseJson=sendFBMNotification(objectJson,api_key,urlNotification);			
		responseFirebaseMessage = new Gson().fromJson(responseJson, ResponseFirebaseMessage.class);
		return responseFirebaseMessage;	
	}

	@Override
	public ResponseFirebaseMessage FBMNotificationCreateRemoveGroup(String group, String operation,
			List<Client> listClient, String api_key) {
		String responseJson="";
		ResponseFirebaseMessage responseFirebaseMessage=new ResponseFirebaseMessage();
		JsonObject objectJson=new JsonObject();
		JsonArray array=new JsonArray();
		

		// The same token filtering as the broadcast applies; the list must be non-null, and an
		// empty list is not checked, so it still posts an empty array.
		for (Client client: listClient) {
			if (client.getTokenDevice() !=null && !client.getTokenDevice().equals("")) {
				array.add(client.getTokenDevice());
			}
		}
		objectJson.addProperty("notification_key_name", group);
		objectJson.add("registration_ids", array);
		// Matching ignores case but the original string is stored, e.g. "add" matches and is sent
		// as "add"; any other value leaves "operation" out of the body while the request is still
		// sent. operation must be non-null because toUpperCase is called on it.
		if ("ADD".equals(operation.toUpperCase())) {
			objectJson.addProperty("operation", operation);
		}
		else if ("REMOVE".equals(operation.toUpperCase())) {
			objectJson.addProperty("operation", operation);
		}
		else if ("CREATE".equals(operation.toUpperCase())) {
			objectJson.addProperty("operation", operation);
		}
			
		// Group requests use urlGroup rather than urlNotification.
		responseJson=sendFBMNotification(objectJson,api_key,urlGroup);			
		responseFirebaseMessage = new Gson().fromJson(responseJson, ResponseFirebaseMessage.class);
		return responseFirebaseMessage;	
		}

}
