/*
 * Parses one JSON item object into a ParsedItem within a shared context, letting JSONException
 * propagate.
 */
package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

import items.ParsedItem;
import parsing.ParseContext;

public interface ItemParser {
    ParsedItem parse(ParseContext context, JSONObject itemObject) throws JSONException;
}
