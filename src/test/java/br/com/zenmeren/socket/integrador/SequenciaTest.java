/*
 * Checks how the program registers NFC-e and NF-e number sequences by CNPJ, series and
 * environment. Each test uses a fresh CNPJ from unico, so sequences stored by earlier runs don't
 * interfere. A reply carries 3, the series and the number joined by |, with session 77.
 */
package br.com.zenmeren.socket.integrador;

import static br.com.zenmeren.socket.integrador.SocketTestSupport.enviar;
import static br.com.zenmeren.socket.integrador.SocketTestSupport.unico;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class SequenciaTest {

    private static final String ERRO = "@**@-3\tErro inesperado\t77*@@*";

    @BeforeClass
    public static void iniciar() throws Exception {
        SocketTestSupport.iniciar();
    }

    private static String nfce(String treinamento, String cnpj, String serie, String sequencial) throws Exception {
        return enviar("@**@5\t" + treinamento + "\t" + cnpj + "\t3\t" + serie + "\t" + sequencial + "\t77*@@*");
    }

    private static String sucesso(String serie, String numero) {
        return "@**@0\t3|" + serie + "|" + numero + "|Sequencia e Serie registrada OK\t77*@@*";
    }

    @Test
    public void nfceRegistraOSequencialEnviadoUmaVezPorAmbiente() throws Exception {
        String cnpj = unico();
        // The first sequential registered wins, so 80 is still answered 57. Treinamento 1 is a
        // separate environment and takes 5.
        assertEquals(sucesso("1", "57"), nfce("0", cnpj, "1", "57"));
        assertEquals(sucesso("1", "57"), nfce("0", cnpj, "1", "80"));
        assertEquals(sucesso("1", "5"), nfce("1", cnpj, "1", "5"));
    }

    @Test
    public void sequencialZeroContinuaDoUltimoEmitidoNosServicosCentrais() throws Exception {
        String cnpj = unico();
        File arquivo = new File("servicos-central.properties");
        byte[] anterior = arquivo.exists() ? Files.readAllBytes(arquivo.toPath()) : null;
        try {
            Files.write(arquivo.toPath(), (cnpj + ".65.4.1=57\n").getBytes(StandardCharsets.ISO_8859_1));
            // With 57 on file for model 65, series 4 and environment 1, a zero sequential yields
            // 58, the last plus one. Series 5 has no entry and starts at 1. This file's keys run
            // CNPJ, model, series, environment.
            assertEquals(sucesso("4", "58"), nfce("0", cnpj, "4", "0"));
            assertEquals(sucesso("5", "1"), nfce("0", cnpj, "5", "0"));
        } finally {
            if (anterior == null) {
                arquivo.delete();
            } else {
                Files.write(arquivo.toPath(), anterior);
            }
        }
    }

    @Test
    public void nfeTomaModeloESerieDosSeusCampos() throws Exception {
        String cnpj = unico();
        assertEquals(sucesso("1", "57"), nfce("0", cnpj, "1", "57"));
        // The fields are treinamento, CNPJ, 3, series 9, number and model 55. With 1 and 0 after
        // the model, the reply is for series 1 and keeps its own 10 beside the NFC-e's 57. Without
        // them, series 9 is used.
        assertEquals(sucesso("1", "10"), enviar("@**@7\t0\t" + cnpj + "\t3\t9\t10\t55\t1\t0\t77*@@*"));
        assertEquals(sucesso("9", "20"), enviar("@**@7\t0\t" + cnpj + "\t3\t9\t20\t55\t77*@@*"));
    }

    @Test
    public void camposInsuficientesOuSerieVaziaDaoErro() throws Exception {
        assertEquals(ERRO, enviar("@**@5\t0\t" + unico() + "\t3\t77*@@*"));
        assertEquals(ERRO, nfce("0", unico(), "", "57"));
    }
}
