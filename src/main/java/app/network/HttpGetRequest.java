package app.network;

import android.util.Log;

import app.http.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class for HTTP GET request
 */

public class HttpGetRequest {

    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    /**
     * Construct URL with parameters
     * Parameters are joined as "name=value" with "&"
     * When param.value is null than in url there will be "param.name="
     *
     * @param url    - URL
     * @param params - Parameters for building full URL
     * @return - Constructed URL
     */
    public final String buildUrl(String url, Map<String, String> params) {
        // The first pair gets no prefix and each later pair gets "&". For example, {a=1, b=null}
        // gives "a=1&b=". Keys and values are appended as given, in the map's iteration order.
        String paramPrefix = "";
        StringBuilder paramsAll = new StringBuilder();

        // params must not be null, or this loop throws.
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue();
            paramsAll.append(paramPrefix).append(param.getKey()).append("=").append(value != null ? value : "");
            paramPrefix = "&";
        }

        String paramsString = paramsAll.toString();
        // With no pairs, the URL is returned unchanged, without a trailing "?".
        if (paramsString.isEmpty()) {
            return url;
        } else {
            String urlWithParams;
            // An existing query is extended. "h?x=1" plus "a=1" gives "h?x=1&a=1", and "h?x=1&"
            // avoids a doubled "&".
            if (url.contains("?")) {
                urlWithParams = url + (url.endsWith("&") ? paramsString : "&" + paramsString);
            } else {
                urlWithParams = url + "?" + paramsString;
            }
            return urlWithParams;
        }
    }

    /**
     * Constructor
     *
     * @param url    - request URL
     * @param params - Parameters for building full URL
     */
    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Connect to remote server and call data
     *
     * @return - server response code and body
     * @throws IOException - on connection or read failure
     */
    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream is = null;
        String response = null;
        int responseCode;
        try {
            String fullUrl = buildUrl(url, params);
            // The full URL, including parameters, is logged only when verbose logging is enabled
            // for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "GET Request URL: " + fullUrl, null);
            }
            // The cast requires an https URL; a plain http URL throws ClassCastException.
            connection = (HttpsURLConnection) new URL(fullUrl).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            // Headers must be added before connect(), because adding them afterwards throws
            // IllegalStateException.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();

            responseCode = connection.getResponseCode();

            is = connection.getInputStream();
            if (is != null) {
                // The body is always decoded as UTF-8, whatever charset the server declares.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder out = new StringBuilder();
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    out.append(buffer, 0, read);
                }
                response = out.toString();
            }
        } finally {
            // These run on success and on failure, so the stream and connection are always
            // released.
            if (is != null) {
                is.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new HttpResponse(responseCode, response);
    }
}
