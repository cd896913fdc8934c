/*
 * Serializes a request's params to JSON with Converter and writes them as a UTF-8 body using the
 * request's method, URL and timeout. It then hands the outcome to the listener. Only HTTP 200
 * counts as success and carries the body text. Any other status is a failure with the server's
 * code and message, while serialization and I/O errors map to Code values. The call blocks, which
 * is why EventHandler runs it on its own thread.
 */
package shark.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shark.lib.global.Code;
import shark.lib.serialize.Converter;
import shark.lib.serialize.SerializeException;
import shark.lib.serialize.json.SourceJson;

/**
 * Sends a request's params as a JSON body and hands the answer to its listener.
 */
public class HttpClient {

    public void execute(RequestBase request, BaseRequestListener listener) {
        byte[] body;
        try {
            // A null params object fails here as DataFormatError, before any connection is opened.
            body = Converter.instance(SourceJson.format()).convert(request.getParams()).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (SerializeException e) {
            listener.onFailure(Code.DataFormatError.getCode(), Code.DataFormatError.getMessage());
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrlString()).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getTimeOut());
            connection.setReadTimeout(request.getTimeOut());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Output is always enabled, so the body is written whatever method the request names.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // getResponseCode waits for the server's answer after the body is sent.
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            // Only 200 is success; a 201 or 204 takes the failure path with the server's code.
            if (code == HttpURLConnection.HTTP_OK) {
                String result;
                try (InputStream in = connection.getInputStream()) {
                    result = read(in);
                }
                listener.onSuccess(code, message, result);
            } else {
                listener.onFailure(code, message);
            }
        } catch (IOException e) {
            // Connect, write and read errors, timeouts included, all become NetworkError, and any
            // HTTP code is lost.
            listener.onFailure(Code.NetworkError.getCode(), Code.NetworkError.getMessage());
        } finally {
            if (connection != null) {
                // Runs on every path once a connection object exists.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to end of stream, and decoding happens once at the end, so a multi-byte character
        // split across two buffers still decodes correctly.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
