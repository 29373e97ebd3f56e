/*
 * Checks RTClient's answer parsing and its login request without a real RT server. Two tests feed
 * fixed answer text through ResponseParser: a 200 status yields the lines after the status line,
 * and a 401 status throws RTException. The login test starts a JDK HttpServer on a free local
 * port, records the request path and body, and checks where the credentials travel.
 */
package org.cyviro.rt;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RTClientTest {
    /**
     * Turns the text into UTF-8 bytes and hands them to a fresh ResponseParser, as if they were an
     * HTTP answer body.
     */
    private List<String> parse(String body) throws Exception {
        return new RTClient.ResponseParser().parseResponse(new ByteArrayInputStream(body.getBytes("UTF-8")));
    }

    @Test
    public void okAnswerGivesTheLinesAfterTheStatus() throws Exception {
        // The expected list drops the status line, the blank lines and the lone 0 line, but keeps
        // the # comment line.
        assertEquals(Arrays.asList("# Ticket 1 created.", "id: ticket/1"),
                parse("RT/4.4.6 200 Ok\n\n# Ticket 1 created.\n0\nid: ticket/1\n\n"));
    }

    @Test
    public void otherStatusThrowsWithTheCommentLines() throws Exception {
        try {
            parse("RT/4.4.6 401 Credentials required\n\n# first\nplain text\n# second\n");
            fail("no RTException");
        } catch (RTException e) {
            // Only lines starting with # reach the message, joined by " | ", so "plain text" is
            // left out.
            assertEquals("# first | # second", e.getMessage());
        }
    }

    @Test
    public void loginSendsThePasswordInTheBodyNotTheUrl() throws Exception {
        final StringBuilder seen = new StringBuilder();
        // Port 0 lets the OS pick a free port, which getAddress().getPort() reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole body as one token; an empty body has
            // no token, hence the hasNext check.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            seen.append(exchange.getRequestURI()).append(" body: ").append(body.hasNext() ? body.next() : "");
            // The test only passes if login accepts this bare 200 status line without throwing.
            byte[] answer = "RT/4.4.6 200 Ok\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            new RTClient("http://localhost:" + server.getAddress().getPort(), new HashMap<String, Object>())
                    .login("root", "secret");
        } finally {
            // Stopping in finally frees the port even when login throws.
            server.stop(0);
        }
        // Path and body are compared together, so a password sent in the query string would show
        // up in the URI part and fail here.
        assertEquals("/REST/1.0/login body: user=root&pass=secret", seen.toString());
    }
}
