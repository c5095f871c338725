package csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma-separated lines. A quoted cell may hold commas, newlines and doubled quotes (""). An
 * unquoted empty cell comes back as null (the export writes NULL that way); blank lines are skipped.
 */
public class CsvReader {

    public final Reader reader;
    private final BufferedReader in;

    public CsvReader(Reader reader) {
        this.reader = reader;
        this.in = new BufferedReader(reader);
    }

    /** The cells of the next line, or null at the end of the input. */
    public String[] readNext() throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null) return null;
        } while (line.isEmpty());
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false, inQuotes = false;
        int i = 0;
        while (true) {
            if (i == line.length()) {
                if (inQuotes) {
                    // a quoted cell goes on over the line break
                    String more = in.readLine();
                    if (more == null) throw new IOException("Unclosed quote");
                    cell.append('\n');
                    line = more;
                    i = 0;
                    continue;
                }
                cells.add(quoted || cell.length() > 0 ? cell.toString() : null);
                return cells.toArray(new String[0]);
            }
            char c = line.charAt(i++);
            if (inQuotes) {
                if (c != '"') {
                    cell.append(c);
                } else if (i < line.length() && line.charAt(i) == '"') {
                    cell.append('"');
                    i++;
                } else {
                    inQuotes = false;
                }
            } else if (c == '"') {
                inQuotes = true;
                quoted = true;
            } else if (c == ',') {
                cells.add(quoted || cell.length() > 0 ? cell.toString() : null);
                cell.setLength(0);
                quoted = false;
            } else {
                cell.append(c);
            }
        }
    }
}
