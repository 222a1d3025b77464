/*
 * Blocking HTTP POST helper with 10-second connect and read timeouts that turns every failure into
 * an empty string.
 */
package fly.fish.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * POSTs body to url and returns the response body, or "" on any failure. Blocks: call it off the
     * main thread.
     */
    public static String postMethod(String url, String body, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            byte[] bytes = body.getBytes(charset);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            // Any status but 200, including other 2xx codes, gives "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                int len;
                // Reads in 1 KB chunks until end of stream, so a response of any length is
                // collected whole.
                while ((len = in.read(buf)) != -1) {
                    result.write(buf, 0, len);
                }
            }
            // Decodes once over all the bytes, so a multi-byte character split between two chunks
            // still decodes correctly.
            return result.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
