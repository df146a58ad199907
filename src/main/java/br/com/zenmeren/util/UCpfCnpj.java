package br.com.zenmeren.util;

/**
 * A CPF or CNPJ, kept as its digits.
 */
public class UCpfCnpj {

    private final String digitos;

    public UCpfCnpj(String valor) {
        // A null value throws NullPointerException. "123.456.789-09" keeps "12345678909", and the
        // digits are not checked.
        this.digitos = valor.replaceAll("\\D+", "");
    }

    @Override
    public String toString() {
        return digitos;
    }
}
