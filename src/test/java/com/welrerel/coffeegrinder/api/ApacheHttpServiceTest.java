/*
 * Checks the Apache-HTTP service base and JSONParser against an in-process HttpServer on loopback.
 * PostService hands its ApiParameter list to jParser as form parameters and stores the parsed
 * reply in the inherited json field. The /echo context sends the request's method, body and "user"
 * header back as JSON, so the test can read what was posted. Replies that are not JSON, or a port
 * with nothing listening, must give null. The server is created on a free port before each test
 * and stopped after it.
 */
package com.welrerel.coffeegrinder.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welrerel.coffeegrinder.modules.ApiParameter;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Apache-HTTP service base (L7) through a caller's small service: its parameters become
 * name/value pairs, which JSONParser posts to a loopback server and whose JSON reply it parses.
 */
@RunWith(RobolectricTestRunner.class)
public class ApacheHttpServiceTest {

    private HttpServer server;
    private String url;

    /** Posts its parameters to url with the user header and keeps the reply in json. */
    static class PostService extends ApacheHttpRequestBaseApiService {
        /**
         * The full address of the endpoint; the base is given no url of its own.
         */
        final String url;

        PostService(String url, ArrayList<ApiParameter> parameters) {
            // Only the parameter list is passed, as both other arguments are null.
            super(parameters, null, null);
            this.url = url;
        }

        @Override
        public void execute() {
            // jParser and json come from the base; "user-7" is the value that /echo returns as
            // "user".
            json = jParser.makeHttpRequestWithUserHeader(url, "POST", getParameters(), "user-7");
        }
    }

    @Test
    public void parametersArePostedAndTheJsonReplyParsed() throws Exception {
        // The asserts expect form encoding: the space in "a b&c" becomes "+" and the ampersand
        // "%26", giving "id=5&name=a+b%26c".
        PostService service = new PostService(url + "/echo", new ArrayList<>(Arrays.asList(
                new ApiParameter("id", "5"), new ApiParameter("name", "a b&c"))));
        service.execute();
        assertEquals("POST", service.json.getString("method"));
        assertEquals("id=5&name=a+b%26c", service.json.getString("body"));
        assertEquals("user-7", service.json.getString("user"));

        // A null parameter list still posts, with an empty body.
        service = new PostService(url + "/echo", null);
        service.execute();
        assertEquals("", service.json.getString("body"));
    }

    @Test
    public void noReplyOrNoJsonGivesNull() throws IOException {
        JSONParser parser = new JSONParser();
        // /text answers 200 with "not json", so the parse fails and null is returned.
        assertNull(parser.makeHttpRequestWithUserHeader(url + "/text", "POST", new ArrayList<>(), null));
        int closed;
        // Port 0 gets a free loopback port, and the socket is closed when the try ends, so the
        // request at 339 finds nothing listening and gives null.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertNull(parser.makeHttpRequestWithUserHeader("http://127.0.0.1:" + closed, "POST", new ArrayList<>(), null));
    }

    /** Serves /echo (the request as JSON) and /text (plain text) on loopback. */
    @Before
    public void start() throws IOException {
        // Port 0 picks a free port, so the tests need no fixed one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                reply(exchange, new JSONObject().put("method", exchange.getRequestMethod())
                        .put("body", body).put("user", exchange.getRequestHeaders().getFirst("user")).toString());
            } catch (JSONException e) {
                // The handler may only throw IOException, so a JSON error is wrapped in one.
                throw new IOException(e);
            }
        });
        server.createContext("/text", exchange -> reply(exchange, "not json"));
        server.start();
        // Built from the port the server actually got.
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Stops at once, with no wait for open exchanges.
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // The exact body length is sent with the headers, and closing the stream completes the
        // exchange.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
