/*
 * Runs the example web application from src/test/webapp in one embedded Jetty server for the whole
 * class and checks it end to end over HTTP. The tests cover greetings, validation messages,
 * exception mapping, response chains, per-client session beans and multipart uploads. get returns
 * the status code and body as one string, so a single assertion can check both.
 */
package feat2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.IO;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example application in Jetty, asked over HTTP.
 */
public class ExampleApplicationTest {
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the operating system pick a free port, which is read back after start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        server.setHandler(new WebAppContext("src/test/webapp", "/"));
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * The status code, a space and the body.
     */
    static String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection)new URL(base + path).openConnection();
        // HttpURLConnection throws on getInputStream for error statuses, so bodies of 4xx and 5xx
        // responses are read from the error stream.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        return conn.getResponseCode() + " " + IO.toString(in, "UTF-8");
    }

    @Test
    public void greetingFromParameterLiteralAndResource() throws Exception {
        String page = get("/greeting/hello?name=Ann");
        assertTrue(page, page.startsWith("200 "));
        assertTrue(page, page.contains("<title id=\"title\">Greetings</title>"));
        assertTrue(page, page.contains("Hello, Ann!"));
        assertTrue(get("/greeting/hello?name=Bob").contains("Hello, Bob!"));
        // An unknown feature, or an unknown command within a known feature, both answer 404.
        assertTrue(get("/nosuch/hello").startsWith("404 "));
        assertTrue(get("/greeting/nosuch").startsWith("404 "));
    }

    @Test
    public void validationShowsMessagesOnTheInvalidResponse() throws Exception {
        // the validator's default message id; the length check depends on it and is skipped
        String page = get("/greeting/hello?name=");
        assertTrue(page, page.contains("<li>Your name is required.</li>"));
        assertFalse(page, page.contains("at most"));
        // the configured message id, with the validator's keyword
        page = get("/greeting/hello?name=Bartholomew");
        assertTrue(page, page.contains("<li>Your name must be at most 10 characters.</li>"));
        // An invalid name stops the greeting, so no Hello message is rendered.
        assertFalse(page, page.contains("Hello"));
        // each value of a property is checked and labelled alone
        page = get("/greeting/hello?name=Ann&name=");
        assertTrue(page, page.contains("<li>Your name is required.</li>"));
        // an absent field whose property is null reaches the validator as null
        assertTrue(get("/greeting/hello").contains("<li>Your name is required.</li>"));
        page = get("/greeting/hello?name=Bart");
        // A 4-character name passes both checks and produces no error items.
        assertTrue(page, page.contains("Hello, Bart!") && !page.contains("<li>"));
    }

    @Test
    public void exceptionsMapToResponses() throws Exception {
        assertTrue(get("/greeting/fail?kind=argument").contains("Error: bad argument"));
        assertTrue(get("/greeting/fail?kind=state").contains("Error: bad state"));
        String page = get("/greeting/fail?kind=other");
        assertTrue(page, page.startsWith("500 ") && page.contains("UnsupportedOperationException: not mapped"));
    }

    @Test
    public void responsesRunAsAChain() throws Exception {
        assertTrue(get("/greeting/chain?name=Ann&next=show").contains("Hi, Ann!"));
        // With next=next the Next response names itself, which the framework reports as a response
        // run twice in one request.
        String page = get("/greeting/chain?next=next");
        assertTrue(page, page.startsWith("500 ") && page.contains("Response next ran twice in one request in feature greeting"));
        // The none command yields no response name, which also ends in a 500.
        page = get("/greeting/none");
        assertTrue(page, page.startsWith("500 ") && page.contains("no response name in feature greeting"));
    }

    @Test
    public void sessionBeanCountsPerClient() throws Exception {
        // A fresh cookie manager keeps the session cookie, so the following requests share one
        // session and one counter.
        CookieHandler.setDefault(new CookieManager());
        // the form reads the command's own counter bean
        assertTrue(get("/greeting/hello?name=Ann").contains("<p id=\"visits\">1</p>"));
        assertTrue(get("/greeting/hello?name=Ann").contains(">2</p>"));
        assertTrue(get("/greeting/hello?name=Ann").contains(">3</p>"));
        // another command reads it from the session
        assertTrue(get("/greeting/visits").contains(">3</p>"));
        // Replacing the manager drops the cookie, giving a new session whose counter starts at 0.
        CookieHandler.setDefault(new CookieManager());
        assertTrue(get("/greeting/visits").contains(">0</p>"));
        assertTrue(get("/greeting/hello?name=Ann").contains(">1</p>"));
        // Clearing the default handler keeps later tests free of session cookies.
        CookieHandler.setDefault(null);
    }

    @Test
    public void multipartFieldAndFile() throws Exception {
        HttpURLConnection conn = (HttpURLConnection)new URL(base + "/greeting/upload").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        // Hand-built multipart body with boundary b: a comment field whose second character is
        // non-ASCII, sent as UTF-8, and a file field a.txt holding the 5 bytes of hello.
        conn.getOutputStream().write(("--b\r\nContent-Disposition: form-data; name=\"comment\"\r\n\r\nh\u3042\r\n--b\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\nhello\r\n--b--\r\n").getBytes("UTF-8"));
        String page = IO.toString(conn.getInputStream(), "UTF-8");
        // Upload shows the comment as the name, then the file name and its size.
        assertTrue(page, page.contains("h\u3042: a.txt (5 bytes)"));
    }
}
