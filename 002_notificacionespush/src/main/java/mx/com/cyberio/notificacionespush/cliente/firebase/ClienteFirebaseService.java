package mx.com.cyberio.notificacionespush.cliente.firebase;

import java.util.List;

import mx.com.cyberio.notificacionespush.message.firebase.Client;
import mx.com.cyberio.notificacionespush.message.firebase.Push;
import mx.com.cyberio.notificacionespush.message.firebase.ResponseFirebaseMessage;

/**
 * All four calls take the server key per request and return the reply parsed into
 * ResponseFirebaseMessage.
 */
public interface ClienteFirebaseService {
	/**
	 * Envia una notificacion a un cliente especifico
	 * @param client objeto json con estructura JSON  {"tokenDevice":"xx"}
	 * @param push objeto json con estructura JSON  {"data":{"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}},"notification":{"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}}}
	 * @return respuesta json es del tipo ResponseFirebaseMessage 
	 */
	public ResponseFirebaseMessage FBMNotificationClient(Client client,Push push,String api_key);
	/**
	 * Envia una notificacion a una lista de clientes
	 * @param list lista de clientes con estructura JSON [{"tokenDevice":"xx"},{"tokenDevice":"xx"}]
	 * @param push objeto json con estructura JSON  {"data":{"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}},"notification":{"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}}}
	 * @return respuesta json es del tipo ResponseFirebaseMessage 
	 */
	public ResponseFirebaseMessage FBMNotificationBroadcastGroup(List<Client> list,Push push,String api_key);
	/**
	 * Envia una notificacion a un topico registrado en firebase
	 * @param topic xx es el identificador con el cual puede realizar envios a grupo
	 * @param push objeto json con estructura JSON  {"data":{"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}},"notification":{"title":"xx","body":"xx","message":"xx","image":"xx","action":"xx","customKeys":{}}}
	 * @return respuesta json es del tipo ResponseFirebaseMessage 
	 */
	public ResponseFirebaseMessage FBMNotificationBroadcastTopic(String topic,Push push,String api_key);
	/**
	 * Envia una notificacion para crear o borrar en grupo de ciertos clientes
	 * @param group es el nombre del grupo que se desea borrar o crear
	 * @param operation "CREATE", "ADD" o "REMOVE" 
	 * @param listaDevice conjunto de tokens con la forma  [{"tokenDevice":"xx"},{"tokenDevice":"XX"}]
	 * @return respuesta json es del tipo ResponseFirebaseMessage
	 */
	public ResponseFirebaseMessage FBMNotificationCreateRemoveGroup(String group,String operation,List<Client> listaDevice,String api_key);
}
