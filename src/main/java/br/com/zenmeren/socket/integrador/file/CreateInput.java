/*
 * Hands a request to another process through the input folder and waits for it to be consumed.
 * create writes the content to a .whait file through CreateFile, then renames it to .txt, so a
 * watcher sees only the finished file. It then polls once per second, up to getTimeoutRetorno
 * times, and reports success as soon as the .txt is gone.
 */
package br.com.zenmeren.socket.integrador.file;

import java.io.File;

import org.apache.log4j.Logger;

public class CreateInput {

	private static final Logger LOGGER = Logger.getLogger(CreateInput.class);
	private StringBuilder fileContent = new StringBuilder();
	private String sessions;
	private ReadConfig config;

	public CreateInput(StringBuilder fileContent, String sessions, ReadConfig config) {
		this.fileContent = fileContent;
		this.sessions = sessions;
		this.config = config;
	}

	public boolean create(String fileName) {

		try {
			CreateFile file = new CreateFile(config.getInFolder(), fileName + sessions + ".whait");
			file.create(this.fileContent.toString(), false);

			File source = new File(config.getInFolder(), fileName + sessions + ".whait");
			File target = new File(config.getInFolder() + fileName + sessions + ".txt");

			// A leftover .txt with the same name is deleted first so the rename has a free target;
			// a failed delete is not logged, and the rename result decides.
			if (target.exists()) {
				LOGGER.info("Já existe um arquivo com o mesmo nome a ser salvo... Tentarei removê-lo antes.");
				if (target.delete()) {
					LOGGER.info("Arquivo antigo removido com sucesso antes do novo");
				}
			}
			if (source.renameTo(target)) {
				// Example: with the contingency interval set to 20, attempts is 30, so an
				// unconsumed file is waited on for about 30 seconds before false is returned.
				int attempts = config.getTimeoutRetorno();
				for (int attemp = 0; attemp < attempts; attemp++) {
					if (!target.exists()) {
						LOGGER.info("O arquivo " + target.getName() + " foi criado e consumido com sucesso!");
						return true;
					}
					sleep();
				}
				LOGGER.info("O arquivo ficou parado na pasta de entrada");
			}
			else {
				LOGGER.warn("Não foi possivel renomear o arquivo na pasta de entrada");
			}
		} catch (Exception e) {
			LOGGER.error("Não foi possivel criar o arquivo na pasta de entrada", e);
		}
		return false;
	}
	
	private void sleep() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LOGGER.warn("Interrupted!", e);
            // Restore interrupted state...
            Thread.currentThread().interrupt();
        }
	}
}
