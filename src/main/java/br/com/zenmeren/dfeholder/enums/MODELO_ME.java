/*
 * Maps fiscal document model codes to constants and back: fromCodigo(65) returns NFCE, while null
 * or another code such as 59 throws IllegalArgumentException.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * The fiscal document models, by their code: NF-e 55 and NFC-e 65.
 */
public enum MODELO_ME {

    NFE(55),
    NFCE(65);

    private final int codigo;

    MODELO_ME(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public static MODELO_ME fromCodigo(Integer codigo) {
        for (MODELO_ME modelo : values()) {
            // The null check must come first, because comparing with the int field unboxes codigo.
            if (codigo != null && modelo.codigo == codigo) {
                return modelo;
            }
        }
        throw new IllegalArgumentException("Modelo desconhecido: " + codigo);
    }
}
