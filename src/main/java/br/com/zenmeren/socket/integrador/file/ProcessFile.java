package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;

import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ProcessFile {

	private static final Logger LOGGER = Logger.getLogger(ProcessFile.class);
	private int fileType;
	private int sessionFile;
	private int sessionProcess;
	private Random rand = new Random();
	private final StringBuilder fileContent;
	private final ReadConfig config;

	public ProcessFile(ReadConfig config, StringBuilder fileContent) {
		this.fileContent = fileContent;
		this.config = config;
	}

	/***
	 * Lê uma mensagem recebida e chama a classe responsável pelo respectivo
	 * processamento
	 *
	 * @return Mensagem de retorno para o cliente
	 */
	public String process() {
		//Valida se possui a estrutura
		LOGGER.info("Iniciando processamento da mensagem: " + fileContent.toString());
		// Only checks that both markers occur somewhere; their order and position are not
		// verified.
		if (fileContent.indexOf(FileConst.OPEN) != -1 && fileContent.indexOf(FileConst.CLOSE) != -1) {
			//Identifica qual é o tipo de mensagem
			getFileType();

			LOGGER.info("Mensagem a ser processada identificada: " + fileType);
			// Each known type stores the session before it is handled; an unknown type skips this
			// and replies with the sessionFile still held.
			switch (fileType) {
			//Processa NFC-e
			case 2:
				setSessao();
				return fileProcess(FileConst.FILE_NFCE, fileContent.toString());
			//Processa NF-e
			case 8:
				setSessao();
				return fileProcess(FileConst.FILE_NFE, fileContent.toString());
			// Realiza a consulta do último processamento na pasta!
			case 3:
				setSessao();
				return new ReadLastProcess(fileContent, sessionFile).getContent();
			// Realiza a consulta do sequencial da NFC-e
			case 5:
				setSessao();
				return new ReadSequencing(fileContent, sessionFile).getContent();
			// Realiza a consulta do sequencial da NF-e
			case 7:
				setSessao();
				return new ReadSequencingFull(fileContent, sessionFile).getContent();
			// Realiza a consulta da Data/Hora da SEFAZ
			case 6:
				setSessao();
				return new ReadDateTime(fileContent, sessionFile).getContent();
			// Processa evento de NFC-e
			case 4:
				setSessao();
				return fileProcess(FileConst.FILE_EVENTO_NFCE, fileContent.toString());
			// Teste de comunicação do integrador! Ok...
			case 1:
				setSessao();
				return CreateResult.generate(ReturnStatus.SUCESSO, null, String.valueOf(sessionFile), false);
			// Não reconheceu o tipo de mensagem!!
			default:
				return CreateResult.generate(ReturnStatus.ERRO_PROCESSO, null, String.valueOf(sessionFile), false);
			}
		} 
		LOGGER.warn("Mensagem não reconhecida para processamento: Não inicia com: @**@ e não fecha com: *@@*");
		return CreateResult.generate(ReturnStatus.ERRO_ENTRADA, null, null, false);
	}

	private void getFileType() {
		LOGGER.info("Identificando tipo de mensagem a ser processado");
		String[] dataFile = fileContent.toString().split(FileConst.TAB);
		// The type is the digits of the first TAB field, so "@**@2" gives 2. A field with no
		// digits throws NumberFormatException, which is not caught here.
		this.fileType = Integer.parseInt(dataFile[0].replaceAll("\\D+", ""));
	}

	private void setSessao() {
		// Random number in the range 0 to 999998, joined with sessionFile to make the exchange
		// file names distinct.
		this.sessionProcess = rand.nextInt(999999);
		LOGGER.info("Número de sessão gerado: " + this.sessionProcess);
		try {
			String[] dataFile = fileContent.toString().split(FileConst.TAB);
			// The document session is the digits of the last TAB field; failing that, it is -1.
			this.sessionFile = Integer.parseInt(dataFile[dataFile.length - 1].replaceAll("\\D+", ""));
			LOGGER.info("Número de sessão do documento: " + this.sessionFile);
		} catch (Exception e) {
			LOGGER.warn(e.getMessage() + " Não foi possivel carregar a sessão do arquivo, atribuindo \"-1\"", e);
			this.sessionFile = -1;
		}
		// Type 3 reads session.controler, so it must not overwrite the session it is about to
		// compare.
		if (fileType != 3) {
			CreateFile file = new CreateFile(FileConst.CONNECTOR_DIRECTORY, FileConst.SESSION);
			file.create(String.valueOf(sessionFile), false);
		}
	}

	/***
	 * Grava a mensagem na pasta de entrada e lê a resposta correspondente
	 * 
	 * @param fileName Prefixo do nome do arquivo
	 * @param conteudo Conteúdo da mensagem
	 */

	private String fileProcess(String fileName, String conteudo) {
		try {
			CreateInput inputFile = new CreateInput(this.fileContent, (this.sessionProcess + "-" + this.sessionFile), this.config);
			if (inputFile.create(fileName)) {
				ReadOutput result = new ReadOutput(this.config);
				StringBuilder fileNameResponse = new StringBuilder();
				// The reply name is "resp", then the prefix without its slash and capitalized,
				// then the sessions and ".txt": "/nfce-sovos-" with 12 and 34 gives
				// "respNfce-sovos-12-34.txt".
				fileNameResponse.append("resp").append(StringUtils.capitalize(fileName.substring(1)))
						.append(this.sessionProcess).append("-").append(sessionFile).append(".txt");
				return result.get(fileNameResponse.toString(), conteudo);
			}
		} catch (Exception e) {
			LOGGER.error(e);
		}
		return CreateResult.generate(ReturnStatus.ERRO_PROCESSO, null, String.valueOf(sessionFile), false);
	}
}
