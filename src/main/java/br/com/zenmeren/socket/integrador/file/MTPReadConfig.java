/*
 * Adapts MTPConfig to ReadConfig by mapping each accessor to one MTPConfig key. Nothing is cached,
 * so each call queries the config again.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.me.util.MTPConfig;

public class MTPReadConfig implements ReadConfig {
    
    private final MTPConfig config;

    public MTPReadConfig(final MTPConfig config) {
        this.config = config;
    }

    @Override
    public int getTimeOut() {
        return config.getInt(MTPConfig.MTP_KEYS.INTEGRADOR_SOCKET_TIMEOUT);
    }

    @Override
    public String getInFolder() {
        return config.getString(MTPConfig.MTP_KEYS.PASTA_ENTRADA);
    }

    @Override
    public String getOutFolder() {
        return config.getString(MTPConfig.MTP_KEYS.PASTA_SAIDA);
    }

    @Override
    public boolean isActive() {
        return config.getBoolean(MTPConfig.MTP_KEYS.INTEGRADOR_SOCKET_ATIVO);
    }

    @Override
    public int getPort() {
        return config.getInt(MTPConfig.MTP_KEYS.INTEGRADOR_SOCKET_PORTA);
    }

    @Override
    public int getTimeoutRetorno() {
        // Adds 10 to the configured interval; CreateInput treats the result as a count of
        // one-second polls, so 20 becomes 30 attempts.
        return config.getInt(MTPConfig.MTP_KEYS.INTERVALO_SEGUNDOS_ACIONAR_CONTINGENCIA_INCREMENTAL) + 10;
    }
    
}
