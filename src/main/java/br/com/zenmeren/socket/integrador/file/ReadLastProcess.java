/*
 * Answers a last-process query by returning the stored reply of the previous request. It does so
 * only when the digits of the request's fifth TAB field match the session saved in the session
 * file. ProcessFile writes that session file for every recognised request type except this one.
 * CreateResult rewrites the last-process file each time a reply is generated.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class ReadLastProcess {
	private static final Logger LOGGER = Logger.getLogger(ReadLastProcess.class);
	private StringBuilder fileContent;
	private int sessionFile;

	public ReadLastProcess(StringBuilder fileContent, int sessionFile) {
		this.fileContent = fileContent;
		this.sessionFile = sessionFile;
	}

	public String getContent() {
		LOGGER.info("Verificando último processamento");
		String[] dataFile = fileContent.toString().split(FileConst.TAB);
		if (checkSession(dataFile[4].replaceAll("\\D+", ""))) {
			File lastProcess = new File(FileConst.CONNECTOR_DIRECTORY + FileConst.LAST_PROCCESS);
			if (lastProcess.exists()) {
				return ReadOutput.readFileContent(lastProcess);
			}
		}
		// Generating this error reply also overwrites the last-process file, replacing the reply
		// that was stored there.
		return CreateResult.generate(ReturnStatus.ERRO_ENTRADA, null, String.valueOf(sessionFile), false);
	}

	private boolean checkSession(String inputSession) {
		File sessionFileTemp = new File(FileConst.CONNECTOR_DIRECTORY + FileConst.SESSION);
		if (sessionFileTemp.exists()) {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(sessionFileTemp)))) {
				// Only the first line is compared, after both sides are trimmed; for example, a
				// file holding " 1234 " matches input "1234".
				return br.readLine().trim().equals(inputSession.trim());
			} catch (IOException ex) {
				LOGGER.error("Ocorreu um erro ao ler o arquivo", ex);
			}
		}
		return false;
	}
}
