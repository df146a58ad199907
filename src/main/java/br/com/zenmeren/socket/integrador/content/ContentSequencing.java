/*
 * Plain mutable carrier of eight String values for a sequencing query. Each value is read and
 * written through a getter and setter that store it as given. Nothing is validated, trimmed or
 * converted, so an unset field reads as null and callers must fill in what they need.
 */
package br.com.zenmeren.socket.integrador.content;

public class ContentSequencing {

	private String treinamento;
	private String cnpj;
	private String pdv;
	private String serie;
	private String sequencial;
	private String tipoDoc;
	/**
	 * This pair is kept separately from serie and sequencial; setting one pair leaves the other
	 * untouched.
	 */
	private String serieCont;
	private String sequencialCont;

	public String getSequencial() {
		return this.sequencial;
	}

	public void setSequencial(String sequencial) {
		this.sequencial = sequencial;
	}

	public String getSequencialCont() {
		return this.sequencialCont;
	}

	public void setSequencialCont(String sequencialCont) {
		this.sequencialCont = sequencialCont;
	}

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

	public String getSerie() {
		return this.serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getTipoDoc() {
		return this.tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getSerieCont() {
		return this.serieCont;
	}

	public void setSerieCont(String serieCont) {
		this.serieCont = serieCont;
	}

	public void setTreinamento(String treinamento) {
		this.treinamento = treinamento;
	}

	public String getTreinamento() {
		return this.treinamento;
	}

}
