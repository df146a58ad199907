package br.com.zenmeren.me.recepcao.sovos;

import br.com.zenmeren.util.LeitorTextoDelimitado;

import java.util.Arrays;

/**
 * A sale sent by the PDV, read by its TAB fields: the CNPJ in field 2, the PDV in field 3, the
 * session in the last one and the sale's records in the fields between.
 */
public class EnvioRegistroVendaTxtSovos {

    private final String[] campos;

    public EnvioRegistroVendaTxtSovos(String conteudo) {
        // split drops trailing empty fields, so these don't count toward the five.
        this.campos = conteudo.split("\t");
        if (campos.length < 5) {
            throw new IllegalArgumentException("Mensagem com campos insuficientes: " + campos.length);
        }
    }

    public String getCnpj() {
        return campos[2].replaceAll("\\D+", "");
    }

    public String getPdv() {
        return campos[3].replaceAll("\\D+", "");
    }

    public String getSessao() {
        // Only digits are kept, so a last field of "123*@@*" gives "123".
        return campos[campos.length - 1].replaceAll("\\D+", "");
    }

    public LeitorTextoDelimitado getLeitorTextoDelimitado() {
        // Fields 4 to length-2 become lines. With exactly five fields there is one record.
        return new LeitorTextoDelimitado(String.join("\n", Arrays.copyOfRange(campos, 4, campos.length - 1)));
    }
}
