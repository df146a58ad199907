/*
 * STAND-IN, with EnfileiradorInsistente, for the central engine's message queue: thrown when a
 * message can't be queued.
 */
package br.com.zenmeren.util.fila;

public class EnfileiramentoException extends Exception {

    public EnfileiramentoException(String mensagem, Throwable causa) {
        super(mensagem, causa);
    }
}
