/*
 * STAND-IN for the central engine's message queue, a server that can't be had here. Each message
 * is written as one file into the folder "<destino>-<fila>" of the working directory: its
 * properties as "name=value" lines, a blank line, then the message.
 */
package br.com.zenmeren.util.fila;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class EnfileiradorInsistente {

    private final File pasta;

    public EnfileiradorInsistente(String destino, String fila) {
        this.pasta = new File(System.getProperty("user.dir"), destino + "-" + fila);
    }

    public void enfileirar(String mensagem, Map<String, Object> propriedades) throws EnfileiramentoException {
        try {
            Files.createDirectories(pasta.toPath());
            File arquivo = File.createTempFile("mensagem-", ".txt", pasta);
            try (Writer out = Files.newBufferedWriter(arquivo.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, Object> propriedade : propriedades.entrySet()) {
                    out.write(propriedade.getKey() + "=" + propriedade.getValue() + "\n");
                }
                out.write("\n" + mensagem);
            }
        } catch (IOException e) {
            throw new EnfileiramentoException("Não foi possível enfileirar a mensagem em " + pasta, e);
        }
    }
}
