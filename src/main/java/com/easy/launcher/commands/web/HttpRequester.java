/*
 * Sends one HTTP request over HttpURLConnection and returns the status code with the whole
 * response body buffered in memory. Builder collects the URI, the method (GET by default), an
 * optional body entity, the keep-alive flag and the two timeouts. build copies these into the
 * final fields that request reads. The buffered body keeps the server's content type so HttpUtils
 * can decode it later.
 */
package com.easy.launcher.commands.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * One HTTP request, set up through its Builder and sent over HttpURLConnection.
 */
public class HttpRequester {
    private final String mUri;
    private final HttpEntity mEntity;
    private final String mMethod;
    private final boolean mKeepAlive;
    private final int mConnectionTimeOut;
    private final int mSocketTimeOut;

    private HttpRequester(Builder builder) {
        mUri = builder.mUri;
        mEntity = builder.mEntity;
        mMethod = builder.mMethod;
        mKeepAlive = builder.mKeepAlive;
        mConnectionTimeOut = builder.mConnectionTimeOut;
        mSocketTimeOut = builder.mSocketTimeOut;
    }

    /**
     * Sends the request and reads the whole answer. HttpURLConnection keeps one shared pool of
     * connections, so a connection manager of its own is never needed and the flag changes nothing.
     */
    public HttpUtils.HttpRequestResult request(boolean useConnectionManager) throws IOException {
        // openConnection does not connect yet; the setters below must run before getOutputStream
        // or getResponseCode, because those calls open the connection.
        HttpURLConnection connection = (HttpURLConnection) new URL(mUri).openConnection();
        try {
            connection.setRequestMethod(mMethod);
            connection.setConnectTimeout(mConnectionTimeOut);
            // Both timeouts are in milliseconds; the Builder default of 0 means HttpURLConnection
            // waits without limit.
            connection.setReadTimeout(mSocketTimeOut);
            // With keep-alive off, this asks the server to close the connection, and the finally
            // block also disconnects.
            connection.setRequestProperty("Connection", mKeepAlive ? "Keep-Alive" : "close");
            if (mEntity != null) {
                // setDoOutput must come before getOutputStream, which otherwise refuses to give a
                // stream for the body.
                connection.setDoOutput(true);
                if (mEntity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", mEntity.getContentType().getValue());
                }
                OutputStream out = connection.getOutputStream();
                try {
                    mEntity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // For 4xx and 5xx answers the body is in the error stream, which may be null; then the
            // result has no entity, and checkResult rejects it anyway for its status.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            HttpEntity entity = null;
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    // Copies the body in 4 KB chunks until read returns -1 at the end of the
                    // stream.
                    for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                String type = connection.getContentType();
                // Keeping the server's content type lets decodeEntityAsJSONObject find the
                // charset.
                entity = new ByteArrayEntity(body.toByteArray(),
                        type == null ? null : ContentType.parse(type));
            }
            return new HttpUtils.HttpRequestResult(status, entity);
        } finally {
            // With keep-alive the connection is left open so HttpURLConnection's pool can reuse
            // it.
            if (!mKeepAlive) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {
        private final String mUri;
        private HttpEntity mEntity;
        private String mMethod = "GET";
        private boolean mKeepAlive;
        private int mConnectionTimeOut;
        private int mSocketTimeOut;

        public Builder(String uri) {
            mUri = uri;
        }

        public Builder Entity(HttpEntity entity) {
            mEntity = entity;
            return this;
        }

        public Builder Method(String method) {
            mMethod = method;
            return this;
        }

        public Builder KeepAlive(boolean keepAlive) {
            mKeepAlive = keepAlive;
            return this;
        }

        public Builder ConnectionTimeOut(int timeOut) {
            mConnectionTimeOut = timeOut;
            return this;
        }

        public Builder SocketTimeOut(int timeOut) {
            mSocketTimeOut = timeOut;
            return this;
        }

        public HttpRequester build() {
            return new HttpRequester(this);
        }
    }
}
