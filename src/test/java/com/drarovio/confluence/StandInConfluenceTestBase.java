package com.drarovio.confluence;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import standin.StandInConfluence;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Scanner;

/**
 * Starts the stand-in Confluence with this plug-in, as the README's start command does, on a free
 * port, and talks to it over HTTP. Each user's password is the user's name.
 */
public abstract class StandInConfluenceTestBase {
    protected StandInConfluence confluence;
    protected int status;

    @Before
    public void startConfluence() throws Exception {
        confluence = StandInConfluence.start(0);
    }

    @After
    public void stopConfluence() throws Exception {
        confluence.stop();
    }

    /** Sends a request and gives the response body; the status is left in {@link #status}. */
    protected String call(String method, String path, String user, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + confluence.port() + path).openConnection();
        connection.setRequestMethod(method);
        if (user != null) {
            String credentials = user + ":" + user;
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        status = connection.getResponseCode();
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        Scanner scanner = new Scanner(body == null ? new ByteArrayInputStream(new byte[0]) : body, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /** Converts a page's storage format to "view" or "editor" through Confluence's REST API. */
    protected String convert(String to, String storage) throws IOException {
        ObjectMapper json = new ObjectMapper();
        String request = json.writeValueAsString(Collections.singletonMap("value", storage));
        return json.readTree(call("POST", "/rest/api/contentbody/convert/" + to, null, request)).path("value").asText();
    }
}
