/*
 * Sends sale and event messages through the running program end to end, with a SocketTestSupport
 * thread playing the engine that takes request files and writes replies. The tests check four
 * outcomes: the engine's reply returns on the socket, a half-written reply is awaited, an untaken
 * request gives an error, and a request with no reply times out and leaves a queue notification.
 */
package br.com.zenmeren.socket.integrador;

import static br.com.zenmeren.socket.integrador.SocketTestSupport.enviar;
import static br.com.zenmeren.socket.integrador.SocketTestSupport.motor;
import static br.com.zenmeren.socket.integrador.SocketTestSupport.unico;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentoTest {

    /**
     * EnfileiradorInsistente writes its messages for destination motorcentral and queue
     * oobj_dfe_nao_entregue to this folder.
     */
    private static final File FILA = new File("motorcentral-oobj_dfe_nao_entregue");

    @BeforeClass
    public static void iniciar() throws Exception {
        SocketTestSupport.iniciar();
    }

    /**
     * Example: venda("2", "1", "TO|1", "7") gives @**@ then 2, 0, 1, 3, TO|1, 7 joined by tabs,
     * then *@@*; the fixed 3 fills the PDV field.
     */
    private static String venda(String tipo, String cnpj, String corpo, String sessao) {
        return "@**@" + tipo + "\t0\t" + cnpj + "\t3\t" + corpo + "\t" + sessao + "*@@*";
    }

    @Test
    public void documentosPassamPeloMotorERecebemSuaResposta() throws Exception {
        // Each pair holds a message type and the prefix the program must give that request's file
        // name.
        String[][] casos = { { "2", "nfce-sovos-" }, { "8", "nfe-sovos-" }, { "4", "evento-nfce-sovos-" } };
        for (String[] caso : casos) {
            String sessao = unico();
            String resposta = "@**@0\tAutorizado " + caso[1] + "\t" + sessao + "*@@*";
            AtomicReference<String> tomado = new AtomicReference<>();
            Thread motor = motor(sessao, resposta, tomado);
            assertEquals(resposta, enviar(venda(caso[0], "12345678000199", "TO|1", sessao)));
            motor.join();
            assertTrue(tomado.get(), tomado.get().startsWith(caso[1]));
        }
    }

    @Test
    public void respostaAindaSendoGravadaEsperaOMarcadorFinal() throws Exception {
        String sessao = unico();
        AtomicReference<String> tomado = new AtomicReference<>();
        // With a null reply, the engine thread only takes the file. The writer below then creates
        // the reply in two plain writes 1.4 s apart, and the socket must answer the joined text
        // Autorizado, not the first part.
        Thread motor = motor(sessao, null, tomado);
        Thread gravador = new Thread(() -> {
            try {
                motor.join();
                Path resposta = SocketTestSupport.arquivoDeResposta(tomado.get()).toPath();
                Files.createDirectories(resposta.getParent());
                Files.write(resposta, "@**@0\tAutoriza".getBytes(StandardCharsets.UTF_8));
                Thread.sleep(1400);
                Files.write(resposta, ("do\t" + sessao + "*@@*").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        gravador.start();
        assertEquals("@**@0\tAutorizado\t" + sessao + "*@@*", enviar(venda("2", "12345678000199", "TO|1", sessao)));
        gravador.join();
    }

    @Test
    public void arquivoNaoConsumidoDaErroDeProcesso() throws Exception {
        String sessao = unico();
        assertEquals("@**@-3\tErro inesperado\t" + sessao + "*@@*", enviar(venda("2", "12345678000199", "TO|1", sessao)));
        // No engine runs here, so the request file stays in target/teste-entrada and is deleted
        // afterwards.
        for (File parado : new File("target/teste-entrada").listFiles((dir, nome) -> nome.endsWith("-" + sessao + ".txt"))) {
            assertTrue(parado.delete());
        }
    }

    @Test
    public void semRespostaDaTimeoutENotificaOMotorCentral() throws Exception {
        String toic = "TOIC|1|2|3|4|5|6|7|8|9|10|11|12|150.75";
        String to = "TO|1|2|3|4|5|6|7|8|9|10|11|12|99.90";
        // Field 13 supplies the value. With a TOIC record it comes from TOIC, 150.75, even though
        // a TO record carries 99.90; with TO alone it is 99.90. The tab makes the two records
        // separate lines.
        assertTrue(notificacaoDeTimeout(toic + "\t" + to).contains("valor=150.75\n"));
        assertTrue(notificacaoDeTimeout(to).contains("valor=99.90\n"));
    }

    private static String notificacaoDeTimeout(String corpo) throws Exception {
        String cnpj = unico();
        String sessao = unico();
        // Names already present are recorded so that the single file this request adds can be
        // found.
        List<String> antes = FILA.exists() ? Arrays.asList(FILA.list()) : Arrays.asList();
        Thread motor = motor(sessao, null, new AtomicReference<>());
        // The engine takes the file but writes nothing, so the program answers -11 Timeout with an
        // empty session field.
        assertEquals("@**@-11\tTimeout\t*@@*", enviar(venda("2", cnpj, corpo, sessao)));
        motor.join();

        File[] novas = FILA.listFiles((dir, nome) -> !antes.contains(nome));
        assertEquals(1, novas.length);
        String notificacao = new String(Files.readAllBytes(novas[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(notificacao, notificacao.contains("unidade=" + cnpj + "\n"));
        assertTrue(notificacao, notificacao.contains("sessao=" + sessao + "\n"));
        // The fixed 3 that venda puts in the fourth field is reported as serie.
        assertTrue(notificacao, notificacao.contains("serie=3\n"));
        return notificacao;
    }
}
