/*
 * Builds the framed reply sent back to a client and saves it as the last processed result.
 * generate puts the status code, optional content, status text and optional session between OPEN
 * and CLOSE, separated by TAB. setLastProcess then overwrites the last-process file with that
 * reply.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;

import org.apache.log4j.Logger;

public class CreateResult {

	private static final Logger LOGGER = Logger.getLogger(CreateResult.class);

	private CreateResult() {}

	public static String generate(ReturnStatus type, String content, String sessao, boolean start) {
		StringBuilder sb = new StringBuilder();
		sb.append(FileConst.OPEN).append(type.getCod()).append(FileConst.TAB);
		// When start is true, content sits directly before the text with no TAB; otherwise it
		// follows the text with its own TAB.
		if (content != null && start) {
			sb.append(content);
		}
		sb.append(type.getText()).append(FileConst.TAB);
		if (content != null && !start) {
			sb.append(content).append(FileConst.TAB);
		}
		if (sessao != null) {
			sb.append(sessao);
		}
		sb.append(FileConst.CLOSE);
		setLastProcess(sb.toString());
		return sb.toString();
	}
	
	public static void setLastProcess(String data) {
		try {
			CreateFile file = new CreateFile(FileConst.CONNECTOR_DIRECTORY, FileConst.LAST_PROCCESS);
			file.create(data, false);
		} catch (Exception e) {
			LOGGER.warn("Não foi possivel gravar o arquivo de processo", e);
		}
	}

}
