/*
 * Constants shared across the integrator: file and directory names, and the markers that frame
 * socket messages. CONNECTOR_DIRECTORY is computed once, when the class loads, from the JVM
 * working directory.
 */
package br.com.zenmeren.socket.integrador.system;

public class FileConst {

    public static final String PROPERTIES = "/preferencias.properties";
    public static final String CONNECTOR_DIRECTORY = System.getProperty("user.dir") + "/socket-connector";
    public static final String SESSION = "/session.controler";
    public static final String LAST_PROCCESS = "/last.proccess";
    public static final String OPEN = "@**@";
    /**
     * The client handler reads until this text appears, so changing it changes when a message
     * counts as complete.
     */
    public static final String CLOSE = "*@@*";
    public static final String TAB = "\t";
    public static final String FILE_CONFIG = "/config-sovos";
    public static final String FILE_NFCE = "/nfce-sovos-";
    public static final String FILE_CONS_ULT = "/cons-ultimo-sovos-";
    public static final String FILE_EVENTO_NFCE = "/evento-nfce-sovos-";
    public static final String FILE_CONFIG_NUM_NFCE = "/conf-num-nfce-sovos-";
    public static final String FILE_CONS_DATAHORA = "/cons-datahora-sovos-";
    public static final String FILE_EVENTO_NFE = "/conf-num-nfe-sovos-";
    public static final String FILE_NFE = "/nfe-sovos-";

    private FileConst() {
    }
}
