package items;

/** An item built by an app.parser.ItemParser from one JSON object. */
public interface ParsedItem {
}
