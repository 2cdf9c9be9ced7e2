package sas.sipremcol.co.mar.servidor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement of the company's web service (see ServidorSiprem): reads the rows of the
 * INSERT statements it keeps as text (the seed), so that the same rows can also be answered as
 * JSON (listarTabla, the articles of a material movement), and reads a list of SQL values.
 * Values: 'text' (with '' for a quote), numbers, NULL.
 */
final class FilasSql {

    private static final Pattern INSERT = Pattern.compile(
            "(?is)\\s*INSERT\\s+INTO\\s+[`'\"]?(\\w+)[`'\"]?\\s*(\\(([^)]*)\\))?\\s*VALUES\\s*(.*)");

    private FilasSql() {
    }

    /** The table an INSERT statement writes into, or null for any other statement. */
    static String tabla(String sentencia) {
        Matcher m = INSERT.matcher(sentencia);
        return m.matches() ? m.group(1).toLowerCase() : null;
    }

    /** The rows of an INSERT statement, by column name (by position "1", "2"… without a column list). */
    static List<Map<String, Object>> filas(String sentencia) {
        List<Map<String, Object>> filas = new ArrayList<>();
        Matcher m = INSERT.matcher(sentencia);
        if (!m.matches()) return filas;
        String[] columnas = m.group(3) == null ? null : m.group(3).split(",");
        String resto = m.group(4);
        int[] pos = {0};
        while (true) {
            while (pos[0] < resto.length() && (resto.charAt(pos[0]) == ',' || Character.isWhitespace(resto.charAt(pos[0]))))
                pos[0]++;
            if (pos[0] >= resto.length() || resto.charAt(pos[0]) != '(') break;
            List<Object> valores = tupla(resto, pos);
            Map<String, Object> fila = new LinkedHashMap<>();
            for (int i = 0; i < valores.size(); i++) {
                String columna = columnas == null ? String.valueOf(i + 1)
                        : columnas[i].trim().replaceAll("[`'\"]", "");
                fila.put(columna, valores.get(i));
            }
            filas.add(fila);
        }
        return filas;
    }

    /** A list of values, with or without the surrounding parentheses: "(NULL,'1045',3)" or "NULL,'1045',3". */
    static List<Object> valores(String texto) {
        String t = texto.trim();
        return tupla(t.startsWith("(") ? t : "(" + t + ")", new int[]{0});
    }

    /** Reads "( v, v, … )" from texto at pos[0], leaving pos[0] after the closing parenthesis. */
    private static List<Object> tupla(String texto, int[] pos) {
        List<Object> valores = new ArrayList<>();
        int i = pos[0] + 1;
        while (i < texto.length()) {
            char c = texto.charAt(i);
            if (Character.isWhitespace(c) || c == ',') {
                i++;
            } else if (c == ')') {
                i++;
                break;
            } else if (c == '\'') {
                StringBuilder s = new StringBuilder();
                i++;
                while (i < texto.length()) {
                    if (texto.charAt(i) == '\'') {
                        if (i + 1 < texto.length() && texto.charAt(i + 1) == '\'') {
                            s.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    s.append(texto.charAt(i++));
                }
                valores.add(s.toString());
            } else {
                int desde = i;
                while (i < texto.length() && texto.charAt(i) != ',' && texto.charAt(i) != ')') i++;
                String v = texto.substring(desde, i).trim();
                if (v.equalsIgnoreCase("NULL")) {
                    valores.add(null);
                } else {
                    try {
                        valores.add(new BigDecimal(v));
                    } catch (NumberFormatException e) {
                        valores.add(v);
                    }
                }
            }
        }
        pos[0] = i;
        return valores;
    }
}
