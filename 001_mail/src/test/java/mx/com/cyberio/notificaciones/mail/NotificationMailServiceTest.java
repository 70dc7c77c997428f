/*
 * Integration tests that start an in-process GreenMail SMTP server, point the mail configuration
 * at its port through a system property, and then check what actually arrives there. One Spring
 * context and service are shared by all tests, and the mailboxes are emptied before each test so
 * message counts start at zero. The tests cover a full send with recipients, Cc, attachment and
 * inline image, a Velocity send, and the error messages returned without sending.
 */
package mx.com.cyberio.notificaciones.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import mx.com.cyberio.notificaciones.mail.config.ConfiguracionMail;
import mx.com.cyberio.notificaciones.mail.service.NotificationMailService;
import mx.com.cyberio.notificaciones.mail.vo.NotificacionVelocity;
import mx.com.cyberio.notificaciones.mail.vo.NotificationMail;
import mx.com.cyberio.notificaciones.mail.vo.ResponseNotificationMail;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class NotificationMailServiceTest {

	private static GreenMail greenMail;
	private static AnnotationConfigApplicationContext context;
	private static NotificationMailService service;

	@BeforeAll
	public static void inicia() {
		greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		// Must be set before the context is created: the system property outranks mail.properties,
		// and the sender bean reads the port only once, when it is created.
		System.setProperty("mail.support.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		context = new AnnotationConfigApplicationContext(ConfiguracionMail.class);
		service = context.getBean(NotificationMailService.class);
	}

	@AfterAll
	public static void termina() {
		context.close();
		greenMail.stop();
		// Cleared so the port override does not carry over into other test classes in the same
		// JVM.
		System.clearProperty("mail.support.port");
	}

	@BeforeEach
	public void limpia() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	/**
	 * Builds the smallest mail the service accepts: recipients, a subject and an HTML body, with
	 * every other list left null.
	 */
	private static NotificationMail mail(String... to) {
		NotificationMail mail = new NotificationMail();
		mail.setMailTo(Arrays.asList(to));
		mail.setMailSubject("Asunto");
		mail.setMailBody("<b>Cuerpo</b>");
		return mail;
	}

	@Test
	public void sendMailEntregaDestinatariosAdjuntoEImagen(@TempDir Path dir) throws Exception {
		File adjunto = Files.write(dir.resolve("reporte.txt"), "contenido adjunto".getBytes()).toFile();
		File logo = Files.write(dir.resolve("logo.png"), new byte[] { 1, 2, 3 }).toFile();
		NotificationMail mail = mail("ana@localhost", "luis@localhost");
		mail.setMailCc(Collections.singletonList("jefe@localhost"));
		mail.setMailAttachments(Collections.singletonList(adjunto));
		mail.setMailnLineResources(Collections.singletonList(logo));

		ResponseNotificationMail respuesta = service.sendMail(mail);

		assertEquals("ok", respuesta.getResultado());
		assertEquals("El email fu\u00e9 enviado correctamente.", respuesta.getErrores().get("status"));
		MimeMessage[] recibidos = greenMail.getReceivedMessages();
		// GreenMail stores one copy per recipient mailbox, so two To addresses plus one Cc give 3
		// messages.
		assertEquals(3, recibidos.length);
		MimeMessage recibido = recibidos[0];
		assertEquals("Asunto", recibido.getSubject());
		assertEquals("[ana@localhost, luis@localhost]", Arrays.toString(recibido.getRecipients(Message.RecipientType.TO)));
		assertEquals("[jefe@localhost]", Arrays.toString(recibido.getRecipients(Message.RecipientType.CC)));
		InternetAddress from = (InternetAddress) recibido.getFrom()[0];
		// With mailFrom and mailFromName unset, the test expects the configured default sender as
		// both the address and the personal name.
		assertEquals("soporte@cyberio.com.mx", from.getAddress());
		assertEquals("soporte@cyberio.com.mx", from.getPersonal());
		String crudo = GreenMailUtil.getWholeMessage(recibido);
		assertTrue(crudo.contains("<b>Cuerpo</b>"));
		assertTrue(crudo.contains("text/html"));
		assertTrue(crudo.contains("Content-Disposition: attachment; filename=reporte.txt"));
		assertTrue(crudo.contains("contenido adjunto"));
		// The inline file's name becomes its Content-ID, which is what cid:logo.png in a body
		// matches.
		assertTrue(crudo.contains("Content-ID: <logo.png>"));
	}

	@Test
	public void sendVelocityMailEnviaElTemplateConLosAtributos() throws Exception {
		NotificacionVelocity velocity = new NotificacionVelocity(
				Collections.<String, Object>singletonMap("nombre", "Ana"), "plantilla.vm", null, "UTF-8");

		ResponseNotificationMail respuesta = service.sendVelocityMail(mail("ana@localhost"), velocity);

		assertEquals("ok", respuesta.getResultado());
		String cuerpo = GreenMailUtil.getBody(greenMail.getReceivedMessages()[0]);
		assertTrue(cuerpo.contains("<h1>Hola Ana</h1>"));
		// The rendered template replaces the mail body entirely, so the original body text must be
		// absent.
		assertFalse(cuerpo.contains("Cuerpo"));
	}

	@Test
	public void erroresRegresanFailSinEnviar() throws Exception {
		NotificacionVelocity velocity = new NotificacionVelocity(null, "plantilla.vm", null, "UTF-8");
		NotificationMail sinAsunto = mail("ana@localhost");
		sinAsunto.setMailSubject(null);
		NotificationMail sinCuerpo = mail("ana@localhost");
		sinCuerpo.setMailBody(null);

		// Each call below hits one validation and must return fail with its exact message; a null
		// mail reports the MailSender message rather than a missing recipient.
		falla("No se ha instanciado objeto MailSender.", service.sendMail(null));
		falla("No se encuentra definido ning\u00fan destinatario.", service.sendMail(new NotificationMail()));
		falla("No se encuentra definido el asunto del correo.", service.sendVelocityMail(sinAsunto, velocity));
		falla("No se encuentra definido el cuerpo del correo.", service.sendMail(sinCuerpo));
		falla("No se encuentra definido el template del correo.", service.sendVelocityMail(mail("ana@localhost"), null));
		assertEquals("fail", service.sendVelocityMail(mail("ana@localhost"),
				new NotificacionVelocity(null, "no-existe.vm", null, "UTF-8")).getResultado());
		NotificationMail ccMalo = mail("ana@localhost");
		// The missing closing angle bracket makes the address unparseable, and the error text must
		// echo the bad address.
		ccMalo.setMailCc(Collections.singletonList("Jefe <jefe@localhost"));
		ResponseNotificationMail respuesta = service.sendVelocityMail(ccMalo, velocity);
		assertEquals("fail", respuesta.getResultado());
		assertTrue(respuesta.getErrores().get("status").contains("Jefe <jefe@localhost"));
		// None of the failures above may have reached the server before the unreachable-port case.
		assertEquals(0, greenMail.getReceivedMessages().length);

		JavaMailSenderImpl sender = context.getBean(JavaMailSenderImpl.class);
		// Binding port 0 picks a free port that is released when the socket closes, so nothing is
		// listening there when the service connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			sender.setPort(socket.getLocalPort());
		}
		try {
			assertEquals("fail", service.sendMail(mail("ana@localhost")).getResultado());
		} finally {
			// The sender is the shared singleton bean, so the GreenMail port is restored in
			// finally; otherwise later tests in the class would fail too.
			sender.setPort(ServerSetupTest.SMTP.getPort());
		}
	}

	private static void falla(String mensaje, ResponseNotificationMail respuesta) {
		assertEquals("fail", respuesta.getResultado());
		assertEquals(mensaje, respuesta.getErrores().get("status"));
	}
}
