/*
 * Pairs a value with the adapter position of one grid square.
 */
package app.season;

public class SeasonCell {

    public int value;
    public int position;

    public SeasonCell(int id, int value,  int position) {
        this.value = value;
        this.position = position;
    }
}
