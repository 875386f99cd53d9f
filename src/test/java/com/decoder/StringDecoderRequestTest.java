/*
 * Robolectric tests of StringDecoder.request against a loopback HttpServer. A GET with no body and
 * a POST with a body must both reach the server, and the HTTP status, 404 included, must come back
 * as given. A refused connection must answer -11, and a listener that never replies within the
 * timeout must answer -12.
 */
package com.decoder;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderRequestTest {

    // The reply's keys are hidden: its body and its status share the one blank key, and the status is put last.
    private static int status(String reply) throws Exception {
        return new JSONObject(reply).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Test
    public void requestGetsAndPostsOverHttpAndAnswersMinus11WhenRefused() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's threads, which is why the list is synchronized.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            // an error status is handed back as it is
            exchange.sendResponseHeaders(body.isEmpty() ? 200 : 404, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        try {
            // Type 0 with a five-second timeout and no body sends a GET, which the server answers
            // with 200.
            assertEquals(200, status(StringDecoder.request(0, 5, base + "/init", "")));
            // Type 1 sends the body as a POST; a non-empty body gets 404 back.
            assertEquals(404, status(StringDecoder.request(1, 5, base + "/order", "{\"id\":1}")));
        } finally {
            server.stop(0);
        }
        // The empty GET body leaves a trailing space after the path.
        assertEquals("[GET /init , POST /order {\"id\":1}]", requests.toString());

        int closedPort;
        // A port is taken and released at once, so nothing listens there and the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(-11, status(StringDecoder.request(0, 5, "http://127.0.0.1:" + closedPort + "/", "")));
    }

    @Test
    public void requestAnswersMinus12WhenTheServerDoesNotAnswerInTime() throws Exception {
        // The socket listens but never accepts or replies, so the one-second read timeout expires.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertEquals(-12, status(StringDecoder.request(0, 1, "http://127.0.0.1:" + silent.getLocalPort() + "/", "")));
        }
    }
}
