/*
 * Stand-in for the operators' billing portal (the carrier subscription service that
 * api/subscription's CheckSubscriberStatus, Subscribe and VerifyPIN post to), which cannot be
 * reached here. It serves the three portal paths on loopback and answers unpaid: the number is
 * not subscribed, a subscribe request is refused, and no PIN is verified.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Each path replies {"result": "..."} with the value of the matching protected method; the app
 * reads "1" as subscribed / taken / verified and anything else as not. A test reaches the paid
 * branch by overriding those methods in a subclass.
 */
public class BillingPortal {

    private final HttpServer server;

    /**
     * Starts serving on 127.0.0.1 at port (0 picks a free port).
     */
    public BillingPortal(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/api/queryStatusMobile", exchange -> {
            Map<String, String> fields = readFields(exchange);
            reply(exchange, statusResult(fields.get("msisdn")));
        });
        server.createContext("/api/subscribe_mobile", exchange -> {
            Map<String, String> fields = readFields(exchange);
            reply(exchange, subscribeResult(fields.get("msisdn")));
        });
        server.createContext("/api/verifySub", exchange -> {
            Map<String, String> fields = readFields(exchange);
            reply(exchange, verifyResult(fields.get("msisdn"), fields.get("pin")));
        });
        server.start();
    }

    public static BillingPortal start(int port) {
        return new BillingPortal(port);
    }

    /**
     * The address to set as the promocode.portal.url system property, without a trailing slash.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Status check (CheckSubscriberStatus): "0", not subscribed.
     */
    protected String statusResult(String msisdn) {
        return "0";
    }

    /**
     * Subscribe request (Subscribe): "0", refused, which the app maps to SYSTEM_ERROR.
     */
    protected String subscribeResult(String msisdn) {
        return "0";
    }

    /**
     * PIN check (VerifyPIN): "0", which the app maps to WRONG_PIN.
     */
    protected String verifyResult(String msisdn, String pin) {
        return "0";
    }

    /**
     * The form-encoded fields of the request body: msisdn, service_id, operator_name, product_id,
     * short_code and, for verifySub, pin.
     */
    private static Map<String, String> readFields(HttpExchange exchange) throws IOException {
        return ApiServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String result) throws IOException {
        byte[] body = ("{\"result\":\"" + result + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
