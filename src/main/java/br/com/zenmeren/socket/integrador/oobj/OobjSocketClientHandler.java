/*
 * Serves one client connection: it reads a single text message from the socket, passes it to
 * ProcessFile with the shared config, and writes back the reply string. The public process() opens
 * and closes the socket streams. The protected overload reads the message and turns blank input,
 * timeouts and other exceptions into a CreateResult status reply, so those failures do not
 * propagate. Reading stops when the closing marker appears or the stream ends.
 */
package br.com.zenmeren.socket.integrador.oobj;

import br.com.zenmeren.socket.integrador.file.CreateResult;
import br.com.zenmeren.socket.integrador.file.ProcessFile;
import br.com.zenmeren.socket.integrador.file.ReadConfig;
import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class OobjSocketClientHandler {

    private static final Logger LOGGER = Logger.getLogger(OobjSocketClientHandler.class);
    private final ReadConfig config;
    private final Socket clientSocket;

    public OobjSocketClientHandler(ReadConfig config, Socket clientSocket) {
        this.config = config;
        this.clientSocket = clientSocket;
    }

    public void process() {

        LOGGER.info("Novo processamento de documento iniciado");

        try (DataInputStream clientInputStream = new DataInputStream(this.clientSocket.getInputStream());
            BufferedWriter clientBufferedWriter = new BufferedWriter(new OutputStreamWriter(this.clientSocket.getOutputStream()))) {

            // Whatever the inner process returns is written here. The writer is flushed only when
            // try-with-resources closes it, and closing these streams also closes the socket.
            clientBufferedWriter.write(this.process(clientInputStream));

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage() + ":" + "Erro ao processar mensagem do cliente", ex);
        }

    }

    /**
     * Any argument that is not an InputStream reads as null, so the caller gets ERRO_ENTRADA.
     */
    protected String process(Closeable clientIn) {

        try {

            String received = this.readIn(clientIn);

            // Blank covers three cases: null from an immediately closed stream, null from a
            // non-stream argument, and whitespace-only text.
            if (StringUtils.isBlank(received)) {
                LOGGER.info("Documento em branco/null");
                return CreateResult.generate(ReturnStatus.ERRO_ENTRADA, null, null, false);
            }

            LOGGER.info("Mensagem recebida do PDV: " + received);

            // The full received text, markers included, is handed over unchanged, and the
            // processor's return value becomes the reply.
            return new ProcessFile(this.config, new StringBuilder(received)).process();

        } catch (SocketTimeoutException e) {
            LOGGER.warn(e.getMessage() + ":" + "Timeout da conexao ao processar arquivo enviado via socket", e);
            return CreateResult.generate(ReturnStatus.ERRO_TIMEOUT, null, null, false);
        } catch (Exception e) {
            LOGGER.warn("Erro ao validar arquivo enviado via socket", e);
            return CreateResult.generate(ReturnStatus.ERRO_PROCESSO, null, null, false);
        }

    }

    private String readIn(Closeable clientIn) throws IOException {
        if (clientIn instanceof InputStream) {
            return this.readInputStream((InputStream) clientIn);
        }
        return null;
    }

    // Blocks for the first byte, then reads on until the closing marker arrives or the client
    // closes its side, so a message arriving in several pieces is read whole
    private String readInputStream(InputStream clientInputStream) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();

        // A first read of -1 means the client closed without sending anything.
        int b = clientInputStream.read();
        if (b != -1) {
            data.write(b);
            byte[] byteData = new byte[1024];
            int len;
            // Decoded with the platform default charset.
            while (!data.toString().contains(FileConst.CLOSE) && (len = clientInputStream.read(byteData)) != -1) {
                data.write(byteData, 0, len);
            }
        } else {
            return null;
        }
        return data.toString();
    }

}
