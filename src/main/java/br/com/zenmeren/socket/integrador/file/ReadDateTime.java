/*
 * Answers a date/time query. getContent splits the request on TAB and keeps only the digits of the
 * third and fourth fields as cnpj and pdv. It then asks ProcessIntegration for the date/time and
 * wraps the result in a SUCESSO_DATAHORA reply carrying the session. Any exception, including a
 * request with fewer than four fields, gives an ERRO_PROCESSO reply instead.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.socket.integrador.content.ContentDateTime;
import br.com.zenmeren.socket.integrador.integration.Integration;
import br.com.zenmeren.socket.integrador.integration.ProcessIntegration;
import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;

import org.apache.log4j.Logger;

public class ReadDateTime {

	private static final Logger LOGGER = Logger.getLogger(ReadDateTime.class);
	private StringBuilder fileContent;
	private int sessionFile;

	public ReadDateTime(StringBuilder fileContent, int sessionFile) {
		this.fileContent = fileContent;
		this.sessionFile = sessionFile;
	}

	public String getContent() {
		LOGGER.info("Consultar a Data/Hora da SEFAZ");
		try {
			String[] dataFile = fileContent.toString().split(FileConst.TAB);

			ContentDateTime content = new ContentDateTime();

			content.setCnpj(dataFile[2].replaceAll("\\D+", ""));
			content.setPdv(dataFile[3].replaceAll("\\D+", ""));

			Integration process = new ProcessIntegration();

			return CreateResult.generate(ReturnStatus.SUCESSO_DATAHORA, process.getDateTime(content),
					String.valueOf(this.sessionFile), false);
		} catch (Exception ex) {
			LOGGER.error("Ocorreu um erro ao ler o arquivo", ex);
		} finally {
			// Clears the request reference on every path. A second getContent call fails on the
			// null, which is caught, and returns ERRO_PROCESSO.
			this.fileContent = null;
		}
		return CreateResult.generate(ReturnStatus.ERRO_PROCESSO, null, String.valueOf(sessionFile), false);
	}

}
