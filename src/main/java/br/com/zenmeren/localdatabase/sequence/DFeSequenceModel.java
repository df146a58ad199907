/*
 * Immutable value carrying one sequence's number together with the four parts of its key, as
 * DFeSequenceRepository reads and writes them.
 */
package br.com.zenmeren.localdatabase.sequence;

/**
 * The next document number of one CNPJ, series, model and environment.
 */
public class DFeSequenceModel {

    private final Integer proximoNumero;
    private final Integer serie;
    private final Integer modelo;
    private final String cnpj;
    private final Integer tipoAmbiente;

    /**
     * The parameter order is number, series, model, CNPJ, environment, unlike the key, which
     * starts with the CNPJ. Nothing is checked, so nulls are kept.
     */
    public DFeSequenceModel(Integer proximoNumero, Integer serie, Integer modelo, String cnpj, Integer tipoAmbiente) {
        this.proximoNumero = proximoNumero;
        this.serie = serie;
        this.modelo = modelo;
        this.cnpj = cnpj;
        this.tipoAmbiente = tipoAmbiente;
    }

    public Integer getProximoNumero() {
        return proximoNumero;
    }

    public Integer getSerie() {
        return serie;
    }

    public Integer getModelo() {
        return modelo;
    }

    public String getCnpj() {
        return cnpj;
    }

    public Integer getTipoAmbiente() {
        return tipoAmbiente;
    }

    @Override
    public String toString() {
        return "DFeSequenceModel[cnpj=" + cnpj + ", serie=" + serie + ", modelo=" + modelo
                + ", tipoAmbiente=" + tipoAmbiente + ", proximoNumero=" + proximoNumero + "]";
    }
}
