/*
 * Extends the base field mapping with an explicit document type and an optional series pair.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.socket.integrador.content.ContentSequencing;

public class ReadSequencingFull extends ReadSequencing {

    public ReadSequencingFull(StringBuilder fileContent, int sessionFile) {
        super(fileContent, sessionFile);
    }

    @Override
    protected ContentSequencing buildSequencing(String[] dataFile) {
        
        ContentSequencing content = super.buildSequencing(dataFile);
        
        // Requires at least seven fields, otherwise the error path is taken.
        content.setTipoDoc(dataFile[6].replaceAll("\\D+", ""));
        
        // True only for nine or more fields; with exactly eight, field 7 is ignored and the series
        // stays from field 4.
        if ((dataFile.length - 1) > 7) {
            content.setSerie(dataFile[7].replaceAll("\\D+", ""));
            content.setSerieCont(dataFile[8].replaceAll("\\D+", ""));
        }
        
        return content;
    }
}
