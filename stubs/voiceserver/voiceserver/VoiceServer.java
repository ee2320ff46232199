// Stand-in for the voice command server, which can't be had here: a small working replacement on the
// JDK's HTTP server, bound to 127.0.0.1. It speaks the app's wire format (VoiceWebClient): the request
// body is half-reversed URL-safe Base64 of signed form parameters, the answer JSON encoded the same way.
// It checks the key and signature, then maps the first candidate phrase that one of its plain English
// rules understands to a command id and args, one rule per command ExecutorFactory maps.
// Run alone: java stubs/voiceserver/voiceserver/VoiceServer.java [port]
package voiceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceServer {
    public static final String API_KEY = "YOUR_VOICE_API_KEY";
    public static final String SECRET = "YOUR_VOICE_SECRET";
    public static final String PATH = "/api/voice/1/command";

    private static final List<Rule> RULES = new ArrayList<>();

    static {
        rule("(?:answer|pick up)(?: the)?(?: call| phone)?", 1001, "");
        rule("hang up|end (?:the )?call|decline(?: the call)?|reject(?: the call)?", 1002, "");
        switchRule("wi-?fi", 1201);
        switchRule("bluetooth", 1202);
        switchRule("auto ?sync", 1203);
        switchRule("(?:auto ?|screen )?rotat(?:e|ion)", 1213);
        switchRule("silent(?: mode)?", 1215);
        rule("(?:find|show|search|look up) contacts? (.+)", 1010, "$1");
        rule("(?:text|message|send (?:a |an )?(?:message|text|sms) to) (.+)", 1020, "$1");
        rule("(?:call|dial|phone|ring) (.+)", 1000, "$1");
        rule("read (?:my |the )?(?:new |unread )?(?:messages?|sms|texts?)", 1021, "");
        rule("delete (?:the |this )?(?:message|sms|text)", 1030, "");
        rule("search (?:the )?(?:google play|play store|market) for (.+)", 101, "market://search?q=$1");
        rule("(?:go to|open|browse|visit) (?:the )?(?:web ?site |site )?(?:www\\.)?([a-z0-9-]+)(?:\\.| dot )([a-z]{2,4})", 101, "http://www.$1.$2");
        rule("(?:search(?: the web)?(?: for)?|google|look up) (.+)", 102, "$1");
        rule("(?:open |start |launch )?(?:the )?camera|take a (?:photo|picture)", 1101, "");
        rule("(?:open |play |start )?(?:the |some )?music(?: player)?", 1102, "");
        rule("(?:open |show )?(?:the |my )?(?:gallery|photos|pictures)", 1103, "");
        rule("record (?:a )?video|(?:open )?(?:the )?video camera", 1104, "");
        rule("(?:open |show )?(?:the )?maps?", 1105, "");
        rule("(?:open |set )?(?:the |an )?(?:alarm clock|alarm|clock)", 1106, "");
        rule("(?:show |manage |open )?(?:my |all )?(?:apps|applications)(?: info)?", 1111, "");
        rule("(?:uninstall|remove)(?: (?:the )?(?:app )?(.*))?", 1110, "$1");
        rule("(?:open |show )?(?:the )?(?:gps|location)(?: settings)?", 1204, "");
        rule("(?:open |show |check )?(?:the )?battery(?: usage)?", 1210, "");
        rule("auto(?:matic)? brightness|brightness auto", 1211, "3");
        rule("brightness up|brighter|increase (?:the )?brightness", 1211, "1");
        rule("brightness down|darker|decrease (?:the )?brightness", 1211, "2");
        rule("(?:change |set )?(?:the )?wallpaper", 1212, "");
        rule("volume up|louder|increase (?:the )?volume", 1214, "1");
        rule("volume down|quieter|decrease (?:the )?volume", 1214, "2");
        rule("(?:change |set )?(?:the )?ringtone|sound settings", 1216, "");
        rule("(?:open |show )?(?:the )?(?:phone )?settings", 1200, "");
        rule("(?:open|launch|start|run) (.+)", 1100, "$1");
    }

    private static final class Rule {
        final Pattern pattern;
        final int command;
        final String args;

        Rule(String regex, int command, String args) {
            this.pattern = Pattern.compile(regex);
            this.command = command;
            this.args = args;
        }
    }

    private static void rule(String regex, int command, String args) {
        RULES.add(new Rule(regex, command, args));
    }

    /**
     * "turn on X", "turn X on", "X on", "enable X": args 1 for on, 2 for off.
     */
    private static void switchRule(String device, int command) {
        String d = "(?:the )?" + device;
        rule("(?:turn |switch )?on " + d + "|(?:turn |switch )?" + d + " on|enable " + d, command, "1");
        rule("(?:turn |switch )?off " + d + "|(?:turn |switch )?" + d + " off|disable " + d, command, "2");
    }

    private final HttpServer mServer;

    private VoiceServer(HttpServer server) {
        mServer = server;
    }

    /**
     * Starts on 127.0.0.1 at the port; 0 takes any free one.
     */
    public static VoiceServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, VoiceServer::handle);
        server.start();
        return new VoiceServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The command JSON for the first candidate a rule understands, or null.
     */
    public static String match(List<String> candidates) {
        for (String candidate : candidates) {
            String phrase = candidate.trim().toLowerCase(Locale.US).replaceAll("\\s+", " ");
            for (Rule rule : RULES) {
                Matcher m = rule.pattern.matcher(phrase);
                if (m.matches()) {
                    String args = rule.args;
                    for (int g = m.groupCount(); g >= 1; g--) {
                        args = args.replace("$" + g, m.group(g) == null ? "" : m.group(g).trim());
                    }
                    return "{\"command\":" + rule.command + ",\"args\":\"" + jsonEscape(args) + "\"}";
                }
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "");
            return;
        }
        Map<String, String> params;
        try {
            params = decodeRequest(readAll(exchange.getRequestBody()));
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "");
            return;
        }
        if (params == null) {
            send(exchange, 403, "");
            return;
        }
        String command = match(parseCandidates(params.get("text")));
        String json = command == null ? "{\"status\":1}" : "{\"status\":0,\"data\":" + command + "}";
        send(exchange, 200, encode(json));
    }

    /**
     * The form parameters of a request body, or null when its key or signature is wrong.
     */
    static Map<String, String> decodeRequest(String body) {
        String full = new String(Base64.getUrlDecoder().decode(halfReverse(body).replaceAll("\\s", "")),
                StandardCharsets.UTF_8);
        int signAt = full.lastIndexOf("&sign=");
        if (signAt < 0) {
            return null;
        }
        String unsigned = full.substring(0, signAt);
        if (!md5(md5(unsigned.toLowerCase()) + SECRET).equals(full.substring(signAt + 6))) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : unsigned.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return API_KEY.equals(params.get("key")) ? params : null;
    }

    /**
     * The candidates of ["a", "b"]; the app does not escape them, so quotes inside are kept.
     */
    static List<String> parseCandidates(String text) {
        List<String> candidates = new ArrayList<>();
        if (text == null) {
            return candidates;
        }
        String inner = text.trim();
        if (inner.startsWith("[\"") && inner.endsWith("\"]")) {
            for (String candidate : inner.substring(2, inner.length() - 2).split("\", \"")) {
                candidates.add(candidate);
            }
        }
        return candidates;
    }

    static String encode(String json) {
        return halfReverse(Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reverses each half on its own; its own inverse.
     */
    static String halfReverse(String text) {
        int half = text.length() / 2;
        return new StringBuilder(text.substring(0, half)).reverse().toString()
                + new StringBuilder(text.substring(half)).reverse();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String jsonEscape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=US-ASCII");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        VoiceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Voice server at " + server.url() + PATH);
    }
}
