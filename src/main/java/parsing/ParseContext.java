package parsing;

/** The state an app.parser.ItemParser reads while it builds items. */
public interface ParseContext {
}
