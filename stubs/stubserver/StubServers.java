/*
 * Stand-in for the app's two servers, which cannot be had here: the profile API
 * (https://api.videochat.example:9101 and https://rtcapi.videochat.example:9101,
 * POST /user/GetProfileDetail) answering from stubs/profiles.json, with the profile pictures at
 * GET /media/profile/<file> from stubs/media/profile, and the signalling server
 * (signalling_url, port 9102) that pairs users and relays their messages. Both listen on this
 * machine; the JVM's hosts file (stubs/hosts) points the app's host names here, and the TLS key
 * pair is the trust store named by javax.net.ssl.trustStore. Run alone with main, or in-process
 * with start.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

    public static final int PROFILE_PORT = 9101;
    public static final int SIGNALLING_PORT = 9102;

    private static HttpsServer profileServer;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("profile API on https://api.videochat.example:" + PROFILE_PORT
                + ", signalling on ws://rtcapi.videochat.example:" + SIGNALLING_PORT);
        Thread.currentThread().join();
    }

    /**
     * Starts both servers unless they already listen here (in this process or another).
     */
    public static synchronized void start() throws Exception {
        if (profileServer != null) {
            return;
        }
        Map<String, JsonObject> profiles = new HashMap<>();
        List<String> ids = new ArrayList<>();
        JsonArray data = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs", "profiles.json")), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : data) {
            JsonObject profile = e.getAsJsonObject();
            String id = profile.remove("id").getAsString();
            profiles.put(id, profile);
            ids.add(id);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            profileServer = HttpsServer.create(new InetSocketAddress(loopback, PROFILE_PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        profileServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        profileServer.createContext("/user/GetProfileDetail", exchange -> {
            JsonObject answer = new JsonObject();
            try (InputStream body = exchange.getRequestBody()) {
                JsonElement id = JsonParser.parseReader(new InputStreamReader(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("profileid");
                answer.add("data", id == null || id.isJsonNull() ? null : profiles.get(id.getAsString()));
            } catch (RuntimeException badRequest) {
                answer.add("data", null);
            }
            send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        profileServer.createContext("/media/profile/", exchange -> {
            String file = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(Paths.get("stubs", "media", "profile", file));
            } catch (IOException notFound) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "image/png", bytes);
        });
        profileServer.start();
        Signalling signalling = new Signalling(new InetSocketAddress(loopback, SIGNALLING_PORT), ids);
        signalling.setReuseAddr(true);
        signalling.start();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The key pair is the one the clients trust. Under Robolectric the Conscrypt provider comes
     * first, so a server in that JVM takes its TLS from Conscrypt too.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Pairs joining users and relays offer, answer and candidate frames between the two of a
     * pair. Each user name keeps the profile id it was first given (the data file's ids in turn);
     * a user is not paired back with its last peer: the two wait for someone else.
     */
    static class Signalling extends WebSocketServer {

        private final List<String> profileIds;
        private final Map<String, String> idByName = new HashMap<>();
        private final List<WebSocket> waiting = new ArrayList<>();
        private final Map<WebSocket, WebSocket> peers = new HashMap<>();

        Signalling(InetSocketAddress address, List<String> profileIds) {
            super(address);
            this.profileIds = profileIds;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public synchronized void onMessage(WebSocket conn, String message) {
            JsonObject json = JsonParser.parseString(message).getAsJsonObject();
            if ("join".equals(json.get("type").getAsString())) {
                String name = json.get("name").getAsString();
                String id = idByName.computeIfAbsent(name, n -> profileIds.get(idByName.size() % profileIds.size()));
                JsonElement last = json.get("last");
                conn.setAttachment(new String[]{id, last == null || last.isJsonNull() ? "" : last.getAsString()});
                pair(conn);
            } else if (peers.containsKey(conn)) {
                peers.get(conn).send(message);
            }
        }

        private void pair(WebSocket conn) {
            WebSocket match = null;
            for (WebSocket other : waiting) {
                if (!lastPeers(conn, other)) {
                    match = other;
                    break;
                }
            }
            if (match == null) {
                waiting.add(conn);
                return;
            }
            waiting.remove(match);
            peers.put(conn, match);
            peers.put(match, conn);
            match.send(matched(conn, false));
            conn.send(matched(match, true));
        }

        /** The same user, or each other's last peer. */
        private static boolean lastPeers(WebSocket a, WebSocket b) {
            String[] x = a.getAttachment();
            String[] y = b.getAttachment();
            return x[0].equals(y[0]) || x[1].equals(y[0]) || y[1].equals(x[0]);
        }

        private static String matched(WebSocket peer, boolean offer) {
            JsonObject json = new JsonObject();
            json.addProperty("type", "matched");
            json.addProperty("id", peer.<String[]>getAttachment()[0]);
            json.addProperty("offer", offer);
            return json.toString();
        }

        @Override
        public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
            waiting.remove(conn);
            WebSocket peer = peers.remove(conn);
            if (peer != null) {
                peers.remove(peer);
                if (peer.isOpen()) {
                    peer.send("{\"type\":\"bye\"}");
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
        }
    }
}
