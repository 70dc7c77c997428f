/*
 * Registers a RestTemplate built with defaults, with no timeouts or converters set here, and scans
 * the Firebase client package so its classes are created in the same context.
 */
package mx.com.cyberio.notificacionespush.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * Configuracion de Spring de la libreria de notificaciones push. La propiedad fcm.url cambia el
 * servidor de Firebase al que se envia y fcm.url.group el de los grupos de dispositivos.
 */
@Configuration
@ComponentScan("mx.com.cyberio.notificacionespush.cliente.firebase")
public class ConfiguracionPush {

	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}
}
