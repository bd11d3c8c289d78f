package com.welrerel.coffeegrinder.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends name/value pairs form-encoded to a URL and parses the reply as a JSON object.
 */
public class JSONParser {

    /**
     * Sends params form-encoded with the given method, adding userHeader as the "user" header when
     * it is not null. Returns null when no reply comes or the reply is not a JSON object.
     */
    public JSONObject makeHttpRequestWithUserHeader(String url, String method, List<NameValuePair> params, String userHeader) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (userHeader != null)
                connection.setRequestProperty("user", userHeader);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
            out.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                reply.append(line).append("\n");
            reader.close();
            return new JSONObject(reply.toString());
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
