/*
 * STAND-IN for the central services, a remote server that can't be had here. It answers the last
 * number issued from servicos-central.properties in the working directory, a file that a person
 * fills, one line per CNPJ, model, series and environment: 12345678000199.65.1.2=57
 * A missing file or key answers null, as the central services do when they know of no document.
 */
package br.com.zenmeren.me.controle;

import br.com.zenmeren.dfeholder.enums.MODELO_ME;
import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.util.UCpfCnpj;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class FachadaServicosCentral {

    private static final FachadaServicosCentral INSTANCE = new FachadaServicosCentral();

    public static FachadaServicosCentral getInstance() {
        return INSTANCE;
    }

    public Integer getUltimoNumeroEmitido(UCpfCnpj cnpj, MODELO_ME modelo, Integer serie, TIPO_AMBIENTE ambiente) {
        File arquivo = new File(System.getProperty("user.dir"), "servicos-central.properties");
        if (!arquivo.exists()) {
            return null;
        }
        Properties emitidos = new Properties();
        try (InputStream in = new FileInputStream(arquivo)) {
            emitidos.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String numero = emitidos.getProperty(cnpj + "." + modelo.getCodigo() + "." + serie + "." + ambiente.getValue());
        return numero == null ? null : Integer.valueOf(numero.trim());
    }
}
