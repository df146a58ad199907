/*
 * Contract for the sequence lookup and clock calls made by the integrator.
 */
package br.com.zenmeren.socket.integrador.integration;

import br.com.zenmeren.socket.integrador.content.ContentDateTime;
import br.com.zenmeren.socket.integrador.content.ContentSequencing;

public interface Integration {

    String setSequencing(ContentSequencing content);

    String getDateTime(ContentDateTime content);

}
