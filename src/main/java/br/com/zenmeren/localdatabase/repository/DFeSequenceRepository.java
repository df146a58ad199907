/*
 * Keeps document number sequences in a properties file that is loaded once, when the single
 * instance is built, and rewritten whole on each create. Every public method is synchronized on
 * that instance, so reads and writes of the shared Properties don't interleave. get rebuilds a
 * DFeSequenceModel from the stored text. create also moves an existing sequence forward, because
 * setProperty replaces the value under the same key.
 */
package br.com.zenmeren.localdatabase.repository;

import br.com.zenmeren.localdatabase.sequence.DFeSequenceModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The local store of document number sequences: sequencias.properties in the working directory,
 * one key per CNPJ, series, model and environment holding the next number. It is read on first use
 * and written on each create.
 */
public class DFeSequenceRepository {

    private static DFeSequenceRepository instance = null;
    private final File arquivo = new File(System.getProperty("user.dir"), "sequencias.properties");
    private final Properties sequencias = new Properties();

    private DFeSequenceRepository() {
        // A missing file starts an empty store. If reading fails, instance stays null, so the next
        // getInstance call tries again.
        if (arquivo.exists()) {
            try (InputStream in = new FileInputStream(arquivo)) {
                sequencias.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException("Não foi possível ler " + arquivo, e);
            }
        }
    }

    public static synchronized DFeSequenceRepository getInstance() {
        if (instance == null)
            instance = new DFeSequenceRepository();
        return instance;
    }

    public synchronized boolean exists(String cnpj, Integer serie, Integer modelo, Integer tipoAmbiente) {
        return sequencias.containsKey(chave(cnpj, serie, modelo, tipoAmbiente));
    }

    public synchronized void create(DFeSequenceModel sequence) {
        sequencias.setProperty(chave(sequence.getCnpj(), sequence.getSerie(), sequence.getModelo(), sequence.getTipoAmbiente()),
                String.valueOf(sequence.getProximoNumero()));
        // The whole table is stored each time, not just the changed key. A write failure surfaces
        // as UncheckedIOException after the in-memory value has already changed.
        try (OutputStream out = new FileOutputStream(arquivo)) {
            sequencias.store(out, "Sequencias de DF-e: cnpj.serie.modelo.ambiente=proximo numero");
        } catch (IOException e) {
            throw new UncheckedIOException("Não foi possível gravar " + arquivo, e);
        }
    }

    public synchronized DFeSequenceModel get(String cnpj, Integer serie, Integer modelo, Integer tipoAmbiente) {
        String proximoNumero = sequencias.getProperty(chave(cnpj, serie, modelo, tipoAmbiente));
        if (proximoNumero == null) {
            return null;
        }
        // A stored value that isn't a whole number throws NumberFormatException here.
        return new DFeSequenceModel(Integer.valueOf(proximoNumero), serie, modelo, cnpj, tipoAmbiente);
    }

    private static String chave(String cnpj, Integer serie, Integer modelo, Integer tipoAmbiente) {
        // Example: CNPJ 12345678000199, series 1, model 65 and environment 2 give
        // 12345678000199.1.65.2. A null part appears as the text null.
        return cnpj + "." + serie + "." + modelo + "." + tipoAmbiente;
    }
}
