/*
 * Runs HTTPUtilsImpl against an in-process HTTP server that echoes the request back, with a fresh
 * server for each test on a port the system picks. The tests cover header merging on GET, the body
 * on POST, a URL that cannot be parsed and a port with nothing listening.
 */
package in.bravazo.genericmodules.httputils.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import in.bravazo.genericmodules.httputils.exception.HTTPUtilsException;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HTTPUtilsImplTest {

    private HttpServer server;
    private String address;

    /** Answers 201 with the method, the X-Test header and the request body. */
    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The header is null when absent and prints as "null"; the body is read in full before
            // the response is sent.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes();
            exchange.sendResponseHeaders(201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    @Test
    void sendsAGetWithHeaders() throws HTTPUtilsException {
        HTTPUtils http = new HTTPUtilsImpl(HttpOperations.GET);
        http.setHttpuri(address);
        http.setRequestHeader(Map.of("X-Test", "from-map"));
        // Replaces the value that the map gave the same key, so the server sees "one".
        http.setRequestHeader("X-Test", "one");
        Response response = http.execute();
        assertEquals(201, response.getStatusCode());
        // A GET carries no body, so the answer ends with the separator space.
        assertEquals("GET one ", response.getBody());
    }

    @Test
    void sendsAPostWithItsBody() throws HTTPUtilsException {
        HTTPUtils http = new HTTPUtilsImpl(HttpOperations.POST);
        http.setHttpuri(address);
        http.setRequestBody("{\"a\":1}");
        assertEquals("POST null {\"a\":1}", http.execute().getBody());
    }

    @Test
    void refusesAMalformedAddressAndAnUnreachableOne() throws Throwable {
        assertThrows(HTTPUtilsException.class, () -> new HTTPUtilsImpl(HttpOperations.GET).setHttpuri("no address"));
        int freePort;
        // Binding a socket to port 0 and closing it yields a port where most likely nothing
        // listens, so the send fails with a ConnectException as the cause.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        HTTPUtils http = new HTTPUtilsImpl(HttpOperations.DELETE);
        http.setHttpuri("http://127.0.0.1:" + freePort + "/");
        HTTPUtilsException e = assertThrows(HTTPUtilsException.class, http::execute);
        assertEquals(true, e.getCause() instanceof java.net.ConnectException, String.valueOf(e.getCause()));
    }
}
