/*
 * Reads the whole response body of a request to the given URL and returns it as UTF-8 text,
 * disconnecting afterwards.
 */
package io.selrerix.android.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the text at an address (used by ResultTask).
 */
final class UrlReader {

    private UrlReader() {
    }

    static String connectTo(String input) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(input).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding once at the end keeps multi-byte characters intact even when they straddle
            // two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading throws.
            connection.disconnect();
        }
    }
}
