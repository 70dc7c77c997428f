/*
 * Runnable example that builds a Spring context from the mail configuration and sends two messages
 * through the service, printing each result and status text; it needs an SMTP server at the
 * configured host and port. The first mail carries an attachment and an inline image created in a
 * temporary directory, and the second is rendered from a Velocity template with two attributes.
 */
package mx.com.cyberio.notificaciones.mail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import mx.com.cyberio.notificaciones.mail.config.ConfiguracionMail;
import mx.com.cyberio.notificaciones.mail.service.NotificationMailService;
import mx.com.cyberio.notificaciones.mail.vo.NotificacionVelocity;
import mx.com.cyberio.notificaciones.mail.vo.NotificationMail;
import mx.com.cyberio.notificaciones.mail.vo.ResponseNotificationMail;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Ejemplo: envia un mail con adjunto e imagen en linea, y otro con template de velocity.
 */
public class EjemploMail {

	public static void main(String[] args) throws Exception {
		Path dir = Files.createTempDirectory("ejemplo");
		File adjunto = Files.write(dir.resolve("reporte.txt"), "Reporte mensual".getBytes()).toFile();
		File logo = dir.resolve("logo.png").toFile();
		// A 1x1 PNG is written so the inline resource is a real image; the body refers to it as
		// cid:logo.png, matching the file name.
		ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", logo);

		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ConfiguracionMail.class)) {
			NotificationMailService service = context.getBean(NotificationMailService.class);
			NotificationMail mail = new NotificationMail();
			mail.setMailTo(Arrays.asList("ana@localhost", "luis@localhost"));
			mail.setMailCc(Arrays.asList("jefe@localhost"));
			mail.setMailSubject("Reporte");
			mail.setMailBody("<p>Adjunto el reporte</p><img src=\"cid:logo.png\"/>");
			mail.setMailAttachments(Arrays.asList(adjunto));
			mail.setMailnLineResources(Arrays.asList(logo));
			imprime("sendMail", service.sendMail(mail));

			mail = new NotificationMail();
			mail.setMailTo(Arrays.asList("ana@localhost"));
			mail.setMailSubject("Bienvenida");
			// The tests show that the rendered template, not this body, is what gets sent.
			mail.setMailBody("");
			Map<String, Object> atributos = new HashMap<String, Object>();
			atributos.put("nombre", "Ana");
			atributos.put("mensaje", "Tu cuenta est\u00e1 lista.");
			imprime("sendVelocityMail", service.sendVelocityMail(mail,
					new NotificacionVelocity(atributos, "plantilla.vm", null, "UTF-8")));
		}
	}

	private static void imprime(String metodo, ResponseNotificationMail respuesta) {
		// Relies on the status entry that the service puts in every response the tests check.
		System.out.println(metodo + ": " + respuesta.getResultado() + " - " + respuesta.getErrores().get("status"));
	}
}
