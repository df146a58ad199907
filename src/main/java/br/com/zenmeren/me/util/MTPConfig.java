/*
 * Loads settings from a properties file and reads them by enum key, trimming each value. A shared
 * default instance comes from the working directory. The public constructor lets callers such as
 * tests load other files side by side.
 */
package br.com.zenmeren.me.util;

import br.com.zenmeren.socket.integrador.system.FileConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The program's settings, read from a properties file whose keys are the names of MTP_KEYS.
 */
public class MTPConfig {

    public enum MTP_KEYS {
        INTEGRADOR_SOCKET_ATIVO,
        INTEGRADOR_SOCKET_PORTA,
        INTEGRADOR_SOCKET_TIMEOUT,
        PASTA_ENTRADA,
        PASTA_SAIDA,
        INTERVALO_SEGUNDOS_ACIONAR_CONTINGENCIA_INCREMENTAL,
        IDENTIFICACAO_UNICA,
        AMBIENTE
    }

    private static MTPConfig instancePadrao = null;
    private final Properties properties = new Properties();

    public MTPConfig(File arquivo) {
        // Any read failure, including a missing file, throws UncheckedIOException from the
        // constructor.
        try (InputStream in = new FileInputStream(arquivo)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Não foi possível ler as configurações de " + arquivo, e);
        }
    }

    /**
     * The settings in preferencias.properties of the working directory, loaded on the first call.
     */
    public static synchronized MTPConfig getInstancePadrao() {
        if (instancePadrao == null)
            instancePadrao = new MTPConfig(new File(System.getProperty("user.dir") + FileConst.PROPERTIES));
        return instancePadrao;
    }

    public String getString(MTP_KEYS key) {
        String valor = properties.getProperty(key.name());
        return valor == null ? null : valor.trim();
    }

    public int getInt(MTP_KEYS key) {
        // An absent key, or text such as 8080x, throws NumberFormatException.
        return Integer.parseInt(getString(key));
    }

    public boolean getBoolean(MTP_KEYS key) {
        // Only true, in any letter case, gives true; an absent key gives false.
        return Boolean.parseBoolean(getString(key));
    }

    public String getIdentificacaoUnica() {
        return getString(MTP_KEYS.IDENTIFICACAO_UNICA);
    }

    public String getAmbiente() {
        return getString(MTP_KEYS.AMBIENTE);
    }
}
