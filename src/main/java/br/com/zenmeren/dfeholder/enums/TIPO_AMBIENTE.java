/*
 * Maps environment codes to constants and back: fromValue(2) returns HOMOLOGACAO, while null or an
 * unknown code such as 3 throws IllegalArgumentException.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * The environment of a fiscal document, by its code: 1 production, 2 homologation.
 */
public enum TIPO_AMBIENTE {

    PRODUCAO(1),
    HOMOLOGACAO(2);

    private final int value;

    TIPO_AMBIENTE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TIPO_AMBIENTE fromValue(Integer value) {
        for (TIPO_AMBIENTE tipo : values()) {
            // Checking null first keeps the unboxing of value from throwing NullPointerException.
            if (value != null && tipo.value == value) {
                return tipo;
            }
        }
        throw new IllegalArgumentException("Tipo de ambiente desconhecido: " + value);
    }
}
