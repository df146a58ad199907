/*
 * Turns one delimited sequencing request into a ContentSequencing and passes it to
 * ProcessIntegration.setSequencing. It wraps the returned line in a CreateResult tagged with the
 * session number: SUCESSO_SEQUENCIA on success, ERRO_PROCESSO on any exception. Subclasses change
 * only how fields are mapped.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.socket.integrador.content.ContentSequencing;
import br.com.zenmeren.socket.integrador.integration.Integration;
import br.com.zenmeren.socket.integrador.integration.ProcessIntegration;
import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;

import org.apache.log4j.Logger;

public class ReadSequencing {
    
    private static final Logger LOGGER = Logger.getLogger(ReadSequencing.class);
    private StringBuilder fileContent;
    private int sessionFile;
    
    public ReadSequencing(StringBuilder fileContent, int sessionFile) {
        this.fileContent = fileContent;
        this.sessionFile = sessionFile;
    }
    
    /**
     * Any failure in parsing, number conversion or the sequence store is caught here and turned
     * into ERRO_PROCESSO. fileContent is cleared in finally, so a second call fails on null and
     * returns that error result.
     */
    public final String getContent() {
        
        LOGGER.info("Configurar o sequenciador");
        
        try {
            
            String[] dataFile = fileContent.toString().split(FileConst.TAB);
            
            ContentSequencing content = buildSequencing(dataFile);
            
            Integration process = new ProcessIntegration();
            
            String result = process.setSequencing(content);
            
            return CreateResult.generate(ReturnStatus.SUCESSO_SEQUENCIA, result, String.valueOf(sessionFile), true);
            
        } catch (Exception ex) {
            LOGGER.error("Ocorreu um erro ao ler o arquivo", ex);
        } finally {
            fileContent = null;
        }
        
        return CreateResult.generate(ReturnStatus.ERRO_PROCESSO, null, String.valueOf(sessionFile), false);
    }
    
    /**
     * Field 0 is skipped and fields 1 to 5 are reduced to their digits. An input with fewer than
     * six fields throws ArrayIndexOutOfBoundsException, which getContent() reports as
     * ERRO_PROCESSO.
     */
    protected ContentSequencing buildSequencing(String[] dataFile) {
        
        ContentSequencing content = new ContentSequencing();
        // A training flag of "1" selects the homologation environment in ProcessIntegration;
        // anything else selects production.
        content.setTreinamento(dataFile[1].replaceAll("\\D+", ""));
        content.setCnpj(dataFile[2].replaceAll("\\D+", ""));
        content.setPdv(dataFile[3].replaceAll("\\D+", ""));
        content.setSerie(dataFile[4].replaceAll("\\D+", ""));
        content.setSequencial(dataFile[5].replaceAll("\\D+", ""));
        
        // Document type 65 is fixed here; ReadSequencingFull replaces it with field 6.
        content.setTipoDoc("65");
        
        return content;
    }
}
