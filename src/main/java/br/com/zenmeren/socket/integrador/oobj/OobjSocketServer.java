/*
 * Listens on the configured port on its own thread and serves clients one at a time. Each accepted
 * socket gets the configured read timeout and is handled to completion before the next accept.
 * stop() clears a flag that is checked only between clients, so the loop ends after the current
 * accept and handling return.
 */
package br.com.zenmeren.socket.integrador.oobj;

import br.com.zenmeren.socket.integrador.file.ReadConfig;

import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class OobjSocketServer implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(OobjSocketServer.class);
    private final ReadConfig config;
    /**
     * Volatile so that a stop() call from another thread is seen by the loop in run().
     */
    private volatile boolean running = true;

    public OobjSocketServer(ReadConfig config) {
        this.config = config;
    }

    @Override
    public void run() {

        LOGGER.info("Iniciando Thread de " + this.getClass().getName());
        final int socketPort = this.config.getPort();

        LOGGER.info("Iniciando " + this.getClass().getName() + " na porta " + socketPort);

        try (ServerSocket server = new ServerSocket(socketPort)) {

            LOGGER.info(this.getClass().getName() + " disponível e ouvindo na porta " + socketPort);

            while (this.running) {
                this.listenClient(server);
            }

        } catch (Exception ex) {
            // Reached when binding fails, for example if the port is in use; run() then ends
            // without retrying.
            LOGGER.error(ex.getMessage() + ": " + "Falha ao iniciar o servidor Socket na porta: " + socketPort, ex);
        }

    }

    private void listenClient(ServerSocket server) {
        String clientAddress = null;
        LOGGER.info("Aguardando algum cliente se conectar.");

        // Closing the client socket here ends the connection after the reply is written. A failure
        // for one client is logged and the loop continues; clientAddress stays null if accept
        // itself throws.
        try (Socket clientSocket = server.accept()) {

            clientAddress = clientSocket.getInetAddress().getHostAddress();
            LOGGER.info("Cliente conectado. IP: " + clientAddress);
            // Value is in milliseconds, and 0 means reads wait forever.
            clientSocket.setSoTimeout(this.config.getTimeOut());

            new OobjSocketClientHandler(this.config, clientSocket).process();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage() + ": " + "Erro ao processar mensagem do Cliente. IP: " + clientAddress, ex);
        }

    }

    public void stop() {
        this.running = false;
    }

}
