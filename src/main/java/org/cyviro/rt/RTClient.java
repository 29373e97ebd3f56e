package org.cyviro.rt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.lang.StringUtils;

/**
 * This class encapsulates the low-level HttpClient calls to the RT server
 * via the REST interface, as well as parsing of those calls for errors.
 * All actual actions are passed along to {@link HttpClient#executeMethod},
 * but are executed serially.
 */
public class RTClient {
    private HttpClient httpClient;
    private String baseUrl;
    private Map<String, Object> customParams;
    private ResponseParser responseParser;

    public RTClient(String baseUrl, Map<String, Object> customParams) {
        this.baseUrl = baseUrl + Constants.REST_PREFIX;
        this.customParams = customParams;
        this.httpClient = new HttpClient();
        httpClient.getParams().setParameter(HttpMethodParams.USER_AGENT, Constants.USER_AGENT);
        httpClient.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, Constants.REPLY_TIMEOUT_MS);
        // Runs after the defaults, so customParams can override the user agent or timeout.
        setCustomParams();
        this.responseParser = new ResponseParser();
    }

    private void setCustomParams() {
        for (String key : customParams.keySet())
            httpClient.getParams().setParameter(key, customParams.get(key));
    }

    /**
     * Credentials travel in the POST body. A rejected login surfaces as IOException or
     * RTException from executeMethod.
     */
    public void login(String username, String password) throws IOException, RTException {
        PostMethod method = newPost("login");
        NameValuePair[] params = {new NameValuePair("user", username), new NameValuePair("pass", password)};
        method.addParameters(params);
        method.getParams().setContentCharset("UTF-8");

        executeMethod(method);
    }

    /**
     * path is relative to /REST/1.0/, e.g. "login".
     */
    public PostMethod newPost(String path) {
        return new PostMethod(baseUrl + path);
    }

    public GetMethod newGet(String path) {
        return new GetMethod(baseUrl + path);
    }

    /**
     * Invoke an HTTP method, returning results if the request succeeds,
     * or throwing an exception if it fails. Requests are serialized.
     *
     * @param method The HTTP method to invoke.
     *
     * @return A list of strings, each containing one line of response.
     *         This list will be empty when the server returns only
     *         "RT/x.y abcdef" lines; otherwise it will contain one
     *         line for each additional result returned by the server.
     */
    public synchronized List<String> executeMethod(HttpMethod method)
    throws IOException, RTException
    {
        // Synchronized, so this HttpClient runs one request at a time. Any status but 200,
        // including redirects, becomes an IOException without reading the body.
        try {
            int statusCode = httpClient.executeMethod(method);
            if (statusCode == HttpStatus.SC_OK)
                return responseParser.parseResponse(method.getResponseBodyAsStream());
            throw new IOException("HTTP Error Code: " + statusCode);
        } finally {
            method.releaseConnection();
        }
    }

    /**
     * When the RT server returns errors, it acts like a HTML server, with
     * the appropriate "ok" response preceding the error information. So,
     * for example, a POST that results in an attachment not being found
     * generates two lines of response:<pre>
     *     RT/1.0 200 Ok
     *     # Attachment 220579 does not belong to 265280(Ticket) or 98064(Requestor)
     * </pre>
     * This class will read all results from the server and return them
     * in a list. However, if it sees a "RT/" line other than the above,
     * it will throw an exception. It also throws an exception on any
     * IO exception.
     */
    static class ResponseParser {
        public List<String> parseResponse(InputStream responseBody) throws IOException, RTException {
            // RT answers in UTF-8.
            BufferedReader in = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));

            List<String> results = new LinkedList<String>();
            boolean accumulateResults = false;
            boolean foundError = false;
            for (;;) {
                String line = in.readLine();
                if (line == null) break;

                if (StringUtils.isEmpty(line)) continue;
                else if (line.startsWith("RT/")) {
                    // Any RT/ line containing " 200 " starts collecting and is not kept. Other RT/
                    // lines mark an error and are kept only if they begin with #.
                    if (line.contains(" 200 ")) {
                        accumulateResults = true;
                        continue;
                    }
                    else foundError = true;
                }
                // A lone "0" line is never returned.
                if (line.equals("0")) continue;
                // Once collecting starts, every later line is kept, even after an error status.
                if (accumulateResults) results.add(line);
                if (foundError && line.startsWith("#")) results.add(line);
            }
            
            // The message joins kept lines with " | ", e.g. ["# a", "# b"] gives "# a | # b".
            if (foundError)
                throw new RTException(StringUtils.join(results, " | "));
            return results;
        }
    }
}
