/*
 * Socket integrator settings; getTimeSleeping returns 1000 unless an implementation overrides it.
 */
package br.com.zenmeren.socket.integrador.file;

public interface ReadConfig {

    int getTimeOut();

    default int getTimeSleeping() {
        return 1000;
    }

    String getInFolder();

    String getOutFolder();

    boolean isActive();

    int getPort();

    int getTimeoutRetorno();
}
