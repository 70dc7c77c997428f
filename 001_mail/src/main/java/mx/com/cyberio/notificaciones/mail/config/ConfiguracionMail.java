/*
 * Builds the two Spring beans the mail service needs: an SMTP sender whose host and port come from
 * mail.support.host and mail.support.port, and a Velocity engine that loads templates from the
 * classpath. The component scan creates the service classes in the same context.
 */
package mx.com.cyberio.notificaciones.mail.config;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * Configuracion de Spring de la libreria de mail. Una propiedad del sistema con el mismo nombre
 * reemplaza a la de mail.properties.
 * 
 *
 */
@Configuration
@ComponentScan("mx.com.cyberio.notificaciones.mail.service")
@PropertySource("classpath:mail.properties")
public class ConfiguracionMail {

	/**
	 * A port value that cannot be converted to int makes the context fail at startup, before any
	 * mail is sent.
	 */
	@Bean
	public JavaMailSenderImpl javaMailSender(@Value("${mail.support.host}") String host,
			@Value("${mail.support.port}") int port) {
		JavaMailSenderImpl javaMailSender = new JavaMailSenderImpl();
		javaMailSender.setHost(host);
		javaMailSender.setPort(port);
		return javaMailSender;
	}

	/**
	 * Los templates se leen del classpath.
	 */
	@Bean
	public VelocityEngine velocityEngine() {
		VelocityEngine velocityEngine = new VelocityEngine();
		velocityEngine.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
		velocityEngine.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
		// init must come after the loader properties are set, because the engine is handed out
		// already initialized and templates are fetched from it with no further setup.
		velocityEngine.init();
		return velocityEngine;
	}
}
