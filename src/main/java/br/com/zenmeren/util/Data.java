/*
 * Formats a date by pattern, building a new SimpleDateFormat on each call, as instances aren't
 * thread-safe.
 */
package br.com.zenmeren.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Data {

    private Data() {
    }

    public static String formatar(Date data, String formato) {
        return new SimpleDateFormat(formato).format(data);
    }
}
