/*
 * Checks the socket protocol's control messages against the running program: the communication
 * test, replay of a session's last reply, the current date and time, the inactive setting and
 * malformed input. Each reply is framed the same way: @**@, then code, text and session joined by
 * tabs, then *@@*.
 */
package br.com.zenmeren.socket.integrador;

import static br.com.zenmeren.socket.integrador.SocketTestSupport.enviar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenmeren.me.util.MTPConfig;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.time.Duration;
import java.time.OffsetDateTime;

import org.junit.BeforeClass;
import org.junit.Test;

public class IntegradorSocketMainTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        SocketTestSupport.iniciar();
    }

    @Test
    public void testeDeComunicacaoEUltimaResposta() throws Exception {
        String sessao = SocketTestSupport.unico();
        String sucesso = "@**@0\tOperação com sucesso\t" + sessao + "*@@*";
        assertEquals(sucesso, enviar("@**@1\t12345678000199\t3\t" + sessao + "*@@*"));
        // The same message, split into two packets 300 ms apart, must still be answered whole.
        assertEquals(sucesso, enviar("@**@1\t1234567800", "0199\t3\t" + sessao + "*@@*"));

        // Type 3 names a session in its fifth field and gets that session's stored reply word for
        // word. An unknown session, 1 followed by it, gives -1 with the request's last field, 9.
        assertEquals(sucesso, enviar("@**@3\t0\t12345678000199\t3\t" + sessao + "\t9*@@*"));
        assertEquals("@**@-1\tDados de entrada inválido\t9*@@*", enviar("@**@3\t0\t12345678000199\t3\t1" + sessao + "\t9*@@*"));
    }

    @Test
    public void inativoNaoEscutaNaPorta() throws Exception {
        MTPConfig inativo = new MTPConfig(new File("src/test/resources/integrador-inativo.properties"));
        IntegradorSocketMain.getInstance().iniciar(inativo);
        // Gives a listener time to bind before the test checks that the connection is refused.
        Thread.sleep(300);
        try (Socket socket = new Socket("localhost", inativo.getInt(MTPConfig.MTP_KEYS.INTEGRADOR_SOCKET_PORTA))) {
            fail("Nada deveria escutar na porta do integrador inativo");
        } catch (ConnectException esperado) {
            // nada escuta
        }
    }

    @Test
    public void dataHoraAtual() throws Exception {
        // Splitting on tabs leaves the end marker on the session field, hence 42*@@*. The time is
        // ISO text with an offset and may drift by up to 60 s.
        String[] campos = enviar("@**@6\t12345678000199\t3\t42*@@*").split("\t");
        assertEquals("@**@0", campos[0]);
        assertEquals("OK", campos[1]);
        Duration diferenca = Duration.between(OffsetDateTime.parse(campos[2]), OffsetDateTime.now());
        assertTrue("Data/hora fora do momento atual: " + campos[2], diferenca.abs().getSeconds() < 60);
        assertEquals("42*@@*", campos[3]);
    }

    @Test
    public void mensagensInvalidas() throws Exception {
        String erroEntrada = "@**@-1\tDados de entrada inválido\t*@@*";
        assertEquals(erroEntrada, enviar("   "));
        assertEquals(erroEntrada, enviar("1\t12345678000199\t3\t42"));
        assertTrue(enviar("@**@9\t12345678000199\t3\t42*@@*").startsWith("@**@-3\tErro inesperado\t"));
    }
}
