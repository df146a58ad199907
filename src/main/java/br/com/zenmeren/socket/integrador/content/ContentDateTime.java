/*
 * Holder for the digit-only cnpj and pdv that ReadDateTime takes from a date/time request.
 */
package br.com.zenmeren.socket.integrador.content;

public class ContentDateTime {

	private String cnpj;
	private String pdv;

	public String getCnpj() {
		return this.cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getPdv() {
		return this.pdv;
	}

	public void setPdv(String pdv) {
		this.pdv = pdv;
	}

}
