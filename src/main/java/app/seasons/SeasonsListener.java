package app.seasons;

/** Marker for the screen that hosts the seasons list (SeasonsAdapter passes it to the row menus). */
public interface SeasonsListener {
}
