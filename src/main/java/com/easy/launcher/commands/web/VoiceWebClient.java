/*
 * Sends voice recognition requests to a configurable host and turns the JSON reply into a
 * ServerResult. The list-based recognize builds a bracketed list of up to maxVoiceCount strings.
 * It puts that list into a query string with a context, the API key, the locale and a seconds
 * timestamp, signs the string, then Base64-encodes it and passes it through StringUtil.halfReverse
 * before POSTing it. The reply text goes through halfReverse and then Base64 decoding in
 * mVoiceCommandDecryptor; status 0 yields the "data" value and any other status yields a
 * ServerException. One shared instance lives in a static field and is replaced when init gets a
 * different host.
 */
package com.easy.launcher.commands.web;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.SecurityUtil;
import com.easy.launcher.utils.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class VoiceWebClient {

    private static final int sVoiceConnectionTimeOut = 10000;
    private static final int sVoiceSocketTimeOut = 10000;
    private static final String sVoiceApiKey = "YOUR_VOICE_API_KEY";
    private static final String sVoiceSecret = "YOUR_VOICE_SECRET";
    public static final String VOICE_COMMAND_PATH = "api/voice/1/command";

    /**
     * recognize fills the first slot with the page url and the second with the volume cut to an
     * int, so url "a" and volume 3.7 give {"url":"a", "voice_db":"3"}.
     */
    private static final String sContextFormat = "{\"url\":\"%s\", \"voice_db\":\"%s\"}";

    private static String TAG = VoiceWebClient.class.getSimpleName();

    /**
     * init compares this with equals to decide whether to rebuild the shared instance, and every
     * request URI is built from it.
     */
    public String mHostUrl = "";

    private static VoiceWebClient sInstance = null;

    private VoiceWebClient(String voiceCommandHost) {
        mHostUrl = voiceCommandHost;
    }

    public static VoiceWebClient init(String voiceCommandHostUrl) {
        if (sInstance == null) {
            sInstance = new VoiceWebClient(voiceCommandHostUrl);
        } else if (!sInstance.mHostUrl.equals(voiceCommandHostUrl)) {
            sInstance = new VoiceWebClient(voiceCommandHostUrl);
        }
        return sInstance;
    }

    /**
     * Returns null until init has run at least once.
     */
    public static VoiceWebClient getInstance() {
        return sInstance;
    }

    /**
     * Runs on text that URLEncoder has already encoded and swaps further characters for percent
     * sequences; null or empty text comes back unchanged.
     */
    private String ensureEncodedText(String voiceText) {
        if (!TextUtils.isEmpty(voiceText)) {
            voiceText = voiceText.replace("$", "%24").replace("!", "%21").replace("*", "%2A")
                    .replace("\\", "%27").replace("'", "%28").replace("(", "%29").replace(")", "%2C");
        }
        LogHelper.d(TAG, "Voice Text = " + voiceText);
        return voiceText;
    }

    /**
     * With ["play","stop","next"] and maxVoiceCount 2, the loop leaves ["play", "stop", and the
     * two deleteCharAt calls strip the trailing comma and space before "]" is added. A null or
     * empty list gives null.
     */
    private String formatVoiceText(List<String> voiceList, int maxVoiceCount) {
        String result = null;
        if (voiceList != null && !voiceList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < maxVoiceCount && i < voiceList.size(); i++) {
                builder.append("\"").append(voiceList.get(i)).append("\", ");
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.deleteCharAt(builder.length() - 1);
            builder.append("]");
            result = builder.toString();
        }
        return result;
    }

    /**
     * A null list string means no request is made and the result carries an
     * IllegalArgumentException.
     */
    public ServerResult recognize(List<String> voices, Locale locale, String url, float volumn, int maxVoiceCount) {
        ServerResult result = null;
        String voiceText = formatVoiceText(voices, maxVoiceCount);
        if (TextUtils.isEmpty(voiceText)) {
            result = ServerResult.create(new IllegalArgumentException("voices could not be empty!"));
        } else {
            String urlText = String.format(sContextFormat, url, (int) volumn);
            String encrypted = encrypt(voiceText, urlText, locale);
            result = recognize(encrypted);
        }
        return result;
    }

    private String encrypt(String voiceText, String urlText, Locale locale) {
        // Whole seconds since the epoch; the time parameter is part of the signed string.
        long current = System.currentTimeMillis() / 1000;
        // The signature is computed over exactly this string, so changing the parameter order or
        // encoding changes the sign. The one-argument URLEncoder.encode uses the platform default
        // charset.
        String formatedText = String.format("context=%s"
                + "&key=%s"
                + "&locale=%s"
                + "&text=%s"
                + "&time=%s",
                URLEncoder.encode(urlText),
                sVoiceApiKey,
                locale.toString(),
                ensureEncodedText(URLEncoder.encode(voiceText)),
                String.valueOf(current)
        );
        String sign = sign(formatedText);
        String fullParams = formatedText + "&sign=" + sign;
        // Base64.URL_SAFE does not include NO_WRAP, so the encoder adds line breaks, and trim
        // removes the one at the end.
        String based64 = Base64.encodeToString(fullParams.getBytes(), Base64.URL_SAFE).trim();
        String encrypted = StringUtil.halfReverse(based64);
        return encrypted;
    }

    /**
     * Hashes the lowercased text, appends the secret to that hash and hashes again, so the case of
     * parameter values does not change the sign.
     */
    private String sign(String text) {
        return SecurityUtil.md5Hash(SecurityUtil.md5Hash(text.toLowerCase()) + sVoiceSecret);
    }

    /**
     * appendEncodedPath adds the path segments without escaping them again.
     */
    private String getVoiceCommandUri(String path) {
        Uri uri = Uri.parse(mHostUrl);
        return uri.buildUpon().appendEncodedPath(path).build().toString();
    }

    /**
     * A failure from the StringEntity constructor becomes a failed result, so callers never need
     * to catch it. The request runs with the connection manager off and keep-alive on.
     */
    public ServerResult recognize(String encrypted) {
        ServerResult result = null;
        try {
            result = request(getVoiceCommandUri(VOICE_COMMAND_PATH), new StringEntity(encrypted),
                    mVoiceCommandDecryptor, false, true, sVoiceConnectionTimeOut, sVoiceSocketTimeOut);
        } catch (UnsupportedEncodingException e) {
            result = ServerResult.create(e);
        }
        return result;
    }

    /**
     * Returns null or empty text unchanged. Otherwise it applies halfReverse, Base64-decodes the
     * output with URL_SAFE and reads the bytes with the platform default charset.
     */
    private final HttpUtils.Decryptor mVoiceCommandDecryptor = new HttpUtils.Decryptor() {
        @Override
        public String onDecrypt(final String text) {
            String decrypted = text;
            if (!TextUtils.isEmpty(text)) {
            	byte[] decryptedByteArray = Base64.decode(StringUtil.halfReverse(text), Base64.URL_SAFE);
            	decrypted = new String(decryptedByteArray);
            }
            return decrypted;
        }
    };

    /**
     * Catches any exception from posting, decoding or JSON access and stores it, so callers check
     * isSuccess or getData. A reply with no status counts as 1 and so as a failure. A status of 0
     * with no "data" makes get throw, and that exception is stored too.
     */
    private static ServerResult request(String uri, HttpEntity entity, HttpUtils.Decryptor decryptor,
            boolean useConnectionManager, boolean keepAlive,
            int connectionTimeOut, int socketTimeOut) {
        ServerResult result;
        try {
            HttpEntity resultEntity = postToUri(uri, entity, useConnectionManager, keepAlive, connectionTimeOut, socketTimeOut);
            JSONObject obj = HttpUtils.decodeEntityAsJSONObject(resultEntity, decryptor);
            LogHelper.d(TAG, "json result: " + obj);
            int status = obj.optInt("status", 1);
            if (status != 0) {
                Throwable exception = new ServerException(status);
                result = ServerResult.create(exception);
            } else {
                result = ServerResult.create(obj.get("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ServerResult.create(e);
        }
        return result;
    }

    private static HttpEntity postToUri(String uri, HttpEntity entity, boolean useConnectionManager,
            boolean keepAlive, int connectionTimeOut, int socketTimeOut) throws IOException {
        HttpEntity result = null;
        LogHelper.d(TAG, "post to url " + uri);
        HttpRequester.Builder builder = new HttpRequester.Builder(uri);
        builder.Entity(entity);
        builder.Method("POST");
        builder.KeepAlive(keepAlive);
        builder.ConnectionTimeOut(connectionTimeOut);
        builder.SocketTimeOut(socketTimeOut);
        HttpRequester requester = builder.build();
        HttpUtils.HttpRequestResult requestResult = requester.request(useConnectionManager);
        // Whatever checkResult throws goes up to request, which turns it into a failed
        // ServerResult before the entity is ever read.
        HttpUtils.checkResult(requestResult);
        result = requestResult.entity;
        return result;
    }
}
