/*
 * Calls VoiceWebClient directly against the test server and checks what recognize() returns. On
 * success the ServerResult holds a JSON command with its arguments; on failure it holds an
 * exception, and the test tells the kinds apart.
 */
package com.easy.launcher.commands.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easy.launcher.PhoneTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceWebClientTest extends PhoneTestBase {

    /**
     * Every request uses the same fixed arguments, US locale, an empty string, 2.7f and 4; only
     * the phrases change.
     */
    private ServerResult ask(String... phrases) {
        return VoiceWebClient.getInstance().recognize(Arrays.asList(phrases), Locale.US, "", 2.7f, 4);
    }

    @Test
    public void signedPhrasesComeBackAsCommands() throws Throwable {
        JSONObject wifi = (JSONObject) ask("turn on wifi").getData();
        assertEquals(1201, wifi.getInt("command"));
        assertEquals("1", wifi.getString("args"));
        // Of several candidate phrases, the one the server knows is used: "cold anna" fails, and
        // "call Anna" gives 1000 with the argument in lower case.
        JSONObject call = (JSONObject) ask("cold anna", "call Anna").getData();
        assertEquals(1000, call.getInt("command"));
        assertEquals("anna", call.getString("args"));
    }

    @Test
    public void failuresAreServerErrors() {
        // An unknown phrase gives a ServerException, while a raw unsigned string and a wrong
        // endpoint path each give an IOException.
        assertTrue(ask("sing a song").getException() instanceof ServerException);
        assertTrue(VoiceWebClient.getInstance().recognize("not a signed request").getException() instanceof IOException);
        // init() points the singleton at another path, which affects every later call in this
        // test.
        VoiceWebClient.init(server.url() + "/elsewhere");
        assertTrue(ask("turn on wifi").getException() instanceof IOException);
    }
}
