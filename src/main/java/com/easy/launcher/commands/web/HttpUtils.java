package com.easy.launcher.commands.web;

import com.easy.launcher.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of an HTTP request and the helpers that check and decode it.
 */
public class HttpUtils {

    /**
     * Turns a response body as it came over the wire into plain text.
     */
    public interface Decryptor {
        String onDecrypt(String text);
    }

    public static class HttpRequestResult {
        public final int statusCode;
        public final HttpEntity entity;

        public HttpRequestResult(int statusCode, HttpEntity entity) {
            this.statusCode = statusCode;
            this.entity = entity;
        }
    }

    /**
     * Throws unless the request got a 2xx answer with a body.
     */
    public static void checkResult(HttpRequestResult result) throws IOException {
        if (result == null) {
            throw new IOException("no response");
        }
        if (result.statusCode < 200 || result.statusCode >= 300) {
            throw new IOException("HTTP status " + result.statusCode);
        }
        if (result.entity == null) {
            throw new IOException("empty response");
        }
    }

    /**
     * Reads the body in its charset (UTF-8 when none is given), passes it through the decryptor when
     * there is one, and parses it as a JSON object.
     */
    public static JSONObject decodeEntityAsJSONObject(HttpEntity entity, Decryptor decryptor)
            throws IOException, JSONException {
        ContentType contentType = ContentType.get(entity);
        String charset = contentType == null || contentType.getCharset() == null ? "UTF-8"
                : contentType.getCharset().name();
        InputStream stream = entity.getContent();
        String text;
        try {
            text = StringUtil.stringFromInputStream2(stream, charset);
        } finally {
            stream.close();
        }
        if (decryptor != null) {
            text = decryptor.onDecrypt(text);
        }
        return new JSONObject(text);
    }
}
