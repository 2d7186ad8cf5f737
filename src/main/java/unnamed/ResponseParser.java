package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a bootstrap response and its error JSON into a ParseResult.
 */
public interface ResponseParser
{
    ParseResult parse(SecurityBootstrap response, JSONObject errorResponse) throws JSONException;
}
