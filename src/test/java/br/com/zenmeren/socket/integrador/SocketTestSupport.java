package br.com.zenmeren.socket.integrador;

import br.com.zenmeren.me.util.MTPConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the program once with the test settings and talks to it as a PDV would.
 */
public final class SocketTestSupport {

    public static final MTPConfig CONFIG = new MTPConfig(new File("src/test/resources/integrador-teste.properties"));
    private static boolean iniciado = false;
    /**
     * Seeded below 1,000,000,000 so that increments stay within an int. Runs 1,000,000,000 ms
     * (about 11.6 days) apart can start at the same value.
     */
    private static int contador = (int) (System.currentTimeMillis() % 1000000000);

    private SocketTestSupport() {
    }

    /**
     * Starts once per JVM across test classes. The pause gives the listener time to open.
     */
    public static synchronized void iniciar() throws InterruptedException {
        if (!iniciado) {
            IntegradorSocketMain.getInstance().iniciar(CONFIG);
            iniciado = true;
            Thread.sleep(500);
        }
    }

    /** A number not used by an earlier run, for CNPJs and sessions (an int, as sessions are). */
    public static synchronized String unico() {
        return String.valueOf(++contador);
    }

    /** Sends the message's pieces with a pause between them, as packets that arrive apart. */
    public static String enviar(String... partes) throws IOException, InterruptedException {
        try (Socket socket = new Socket("localhost", CONFIG.getInt(MTPConfig.MTP_KEYS.INTEGRADOR_SOCKET_PORTA))) {
            for (int i = 0; i < partes.length; i++) {
                // The first piece goes at once, and each later one 300 ms after the one before.
                Thread.sleep(i == 0 ? 0 : 300);
                socket.getOutputStream().write(partes[i].getBytes(StandardCharsets.UTF_8));
            }
            // Closing the output marks the message's end. Reading then blocks until the program
            // closes the connection.
            socket.shutdownOutput();
            ByteArrayOutputStream resposta = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                resposta.write(b);
            }
            return new String(resposta.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The out-folder file that answers the in-folder file of that name. */
    public static File arquivoDeResposta(String nomePedido) {
        // "nfce-sovos-1-5.txt" gives "respNfce-sovos-1-5.txt". An empty name throws
        // StringIndexOutOfBoundsException.
        return new File(CONFIG.getString(MTPConfig.MTP_KEYS.PASTA_SAIDA), "resp" + Character.toUpperCase(nomePedido.charAt(0)) + nomePedido.substring(1));
    }

    /**
     * Does the engine's part for one request: waits for the in-folder file of that session, takes
     * it away and, when resposta is not null, writes it as the reply; nomeTomado gets the taken file's
     * name.
     */
    public static Thread motor(String sessao, String resposta, AtomicReference<String> nomeTomado) {
        Thread motor = new Thread(() -> {
            File entrada = new File(CONFIG.getString(MTPConfig.MTP_KEYS.PASTA_ENTRADA));
            File saida = new File(CONFIG.getString(MTPConfig.MTP_KEYS.PASTA_SAIDA));
            try {
                // Polls up to 200 times, 20 ms apart (about 4 s), and stops once a file is taken.
                for (int i = 0; i < 200 && nomeTomado.get() == null; i++) {
                    File[] pedidos = entrada.listFiles((dir, nome) -> nome.endsWith("-" + sessao + ".txt"));
                    // Exactly one match is needed, and a successful delete is what claims it.
                    if (pedidos != null && pedidos.length == 1 && pedidos[0].delete()) {
                        String nome = pedidos[0].getName();
                        if (resposta != null) {
                            saida.mkdirs();
                            // Writing a temporary file and moving it atomically means the program
                            // never sees a partial reply. A file system without atomic moves
                            // throws here.
                            File temporario = new File(saida, nome + ".tmp");
                            Files.write(temporario.toPath(), resposta.getBytes(StandardCharsets.UTF_8));
                            Files.move(temporario.toPath(), arquivoDeResposta(nome).toPath(), StandardCopyOption.ATOMIC_MOVE);
                        }
                        nomeTomado.set(nome);
                    }
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // This ends only the engine thread and doesn't fail the test. The test notices
                // through a nomeTomado left null.
                throw new IllegalStateException(e);
            }
        });
        motor.start();
        return motor;
    }
}
