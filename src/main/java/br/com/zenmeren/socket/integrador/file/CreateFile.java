package br.com.zenmeren.socket.integrador.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

public class CreateFile {
	private static final Logger LOGGER = Logger.getLogger(CreateFile.class);
	private String local = null;
	private String fileSource = null;

	/**
	 * The file path is local plus name by plain concatenation, so name must start with a
	 * separator, as in "/last.proccess".
	 */
	public CreateFile(String local, String name) {
		this.local = local;
		this.fileSource = local + name;
	}

	/**
	 * With append false the file is overwritten and with true it is appended to; a line break is
	 * always written after data.
	 */
	public void create(String data, boolean append) {
		// Verifica se o diretório existe, se não cria então
		createDir();
		// A directory failure is only logged, so the write still runs and any IOException is
		// logged rather than thrown.
		try (FileWriter fw = new FileWriter(fileSource, append); BufferedWriter bw = new BufferedWriter(fw)) {
			bw.write(data);
			bw.newLine();
		} catch (IOException ex) {
			LOGGER.error("Falha ao escrever no arquivo", ex);
		}
	}

	/**
	 * Método que verifica se o diretório existe, se não ele cria
	 *
	 */
	private void createDir() {
		File dir = new File(this.local);
		if ((!dir.exists()) && (!dir.mkdirs())) {
			LOGGER.error("Falha ao criar diretório");
		}
	}

	/**
	 * newName is a full path, not a name relative to local; returns false when the source file is
	 * missing.
	 */
	public boolean renameFile(String newName) {
		File old = new File(fileSource);
		File newFile = new File(newName);
		if (old.exists()) {
			return old.renameTo(newFile);
		} else {
			return false;
		}
	}
}
