/*
 * Starts the socket integrator. main gets the shared instance and passes it the default MTPConfig.
 * iniciar wraps that config in an MTPReadConfig and checks the on/off flag. Only when the flag is
 * on does it start an OobjSocketServer on a new thread, so iniciar returns right away.
 */
package br.com.zenmeren.socket.integrador;

import br.com.zenmeren.afp.FactoryUtil;
import br.com.zenmeren.me.util.MTPConfig;
import br.com.zenmeren.socket.integrador.file.MTPReadConfig;
import br.com.zenmeren.socket.integrador.file.ReadConfig;
import br.com.zenmeren.socket.integrador.oobj.OobjSocketServer;

import org.apache.log4j.Logger;

public class IntegradorSocketMain {

    private static final Logger LOGGER = Logger.getLogger(IntegradorSocketMain.class);
    /**
     * Created through the factory on the first getInstance call and reused on later calls.
     */
    private static IntegradorSocketMain instance = null;

    public static void main(String[] args) {
        getInstance().iniciar(MTPConfig.getInstancePadrao());
    }

    public static IntegradorSocketMain getInstance() {
        if (instance == null)
            instance = (IntegradorSocketMain) FactoryUtil.getFactory().get(IntegradorSocketMain.class);
        return instance;
    }

    public void iniciar(final MTPConfig config) {
        ReadConfig readConfig = new MTPReadConfig(config);
        // validação de configuração de ligado/desligado
        boolean integradorSocketAtivo = readConfig.isActive();

        LOGGER.info("Integrador Socket habilitado? " + integradorSocketAtivo);

        // When disabled, it returns before any server or thread is created.
        if (!integradorSocketAtivo) {
            LOGGER.warn("Integrador Socket Não irá inicializar");
            return;
        }

        // The catch covers only building the server and starting the thread; exceptions thrown
        // later inside the thread's run do not reach it.
        try {
            new Thread(new OobjSocketServer(readConfig)).start();
        } catch (final Exception e) {
            LOGGER.error("Não foi possível iniciar o integrador Socket", e);
        }
    }
    
}
