package br.com.zenmeren.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text of records, one a line, whose fields are split by "|"; the first field names the
 * record's group.
 */
public class LeitorTextoDelimitado {

    private final List<Grupo> grupos = new ArrayList<>();

    public LeitorTextoDelimitado(String texto) {
        // Splits on LF or CRLF. Blank lines are skipped and each line is trimmed.
        for (String linha : texto.split("\\r?\\n")) {
            if (!linha.trim().isEmpty()) {
                // Limit -1 keeps trailing empty fields: "TO|1||" gives four fields, so getCampo(3)
                // is "" rather than null.
                grupos.add(new Grupo(linha.trim().split("\\|", -1)));
            }
        }
    }

    /**
     * The first record of the group, or null when there is none.
     */
    public Grupo getGrupo(String nome) {
        for (Grupo grupo : grupos) {
            // Names are compared exactly and case-sensitively, so the first record of a repeated
            // group wins.
            if (grupo.getCampo(0).equals(nome)) {
                return grupo;
            }
        }
        return null;
    }

    public static class Grupo {

        private final String[] campos;

        private Grupo(String[] campos) {
            this.campos = campos;
        }

        /**
         * The field at that position, 0 being the group's name; null past the record's end.
         */
        public String getCampo(int posicao) {
            return posicao < campos.length ? campos[posicao] : null;
        }
    }
}
