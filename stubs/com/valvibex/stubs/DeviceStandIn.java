/*
 * Stand-in for the devices of one Wi-Fi network (devices are not rebuilt here): it plays the devices
 * of a data file (stubs/devices.txt) on loopback. Each discovery datagram gets one reply a device,
 * and each device answers HTTP requests for its info at its own address, port 80. The router (the
 * first device) also checks logins against the file's login line, lists the file's access points,
 * and keeps what it is told (AiCloud settings, one SmartSync entry) in memory. Runs alone (main) or
 * in-process (start, stop).
 */
package com.valvibex.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class DeviceStandIn {

    public static final String DATA_FILE = "stubs/devices.txt";

    /** Device lines (model, MAC, firmware, SSID, address, tab-separated); the first is the router. */
    final List<String> devices = new ArrayList<>();
    /** Access point lines (SSID, channel, band, auth, encryption, signal, BSSID, mode, status). */
    final List<String> accessPoints = new ArrayList<>();
    private String[] login = {"login"};
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** What the router was told: its AiCloud settings and its one SmartSync entry. */
    public final Map<String, String> aiCloud = new ConcurrentHashMap<>();
    public final Map<String, String> smartSync = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private DatagramSocket discovery;

    public DeviceStandIn(List<String> lines) {
        for (String line : lines) {
            if (line.startsWith("login\t")) {
                login = line.split("\t", -1);
            } else if (line.startsWith("ap\t")) {
                accessPoints.add(line.substring(3));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                devices.add(line);
            }
        }
    }

    public static DeviceStandIn fromDataFile() throws IOException {
        return new DeviceStandIn(Files.readAllLines(Paths.get(DATA_FILE), UTF_8));
    }

    static String field(String device, int index) {
        return device.split("\t", -1)[index];
    }

    public String routerAddress() {
        return field(devices.get(0), 4);
    }

    public DeviceStandIn start() throws IOException {
        discovery = new DatagramSocket(ShadowDUTUtil.discoveryAddress());
        for (String device : devices) {
            HttpServer server = HttpServer.create(new InetSocketAddress(field(device, 4), 80), 0);
            server.createContext("/info", exchange -> answer(exchange, 200, device));
            if (servers.isEmpty()) {
                serveRouter(server);
            }
            server.start();
            servers.add(server);
        }
        Thread answering = new Thread(this::answerDiscovery, "device stand-in discovery");
        answering.setDaemon(true);
        answering.start();
        return this;
    }

    public void stop() {
        discovery.close();
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void serveRouter(HttpServer server) {
        server.createContext("/login", exchange -> {
            Map<String, String> query = query(exchange);
            boolean known = login.length == 3 && login[1].equals(query.get("user")) && login[2].equals(query.get("password"));
            String token = known ? UUID.randomUUID().toString() : "";
            if (known) {
                tokens.add(token);
            }
            answer(exchange, known ? 200 : 401, token);
        });
        serveLoggedIn(server, "/aicloud", query -> {
            aiCloud.putAll(query);
            return "";
        });
        serveLoggedIn(server, "/smartsync/add", query -> {
            smartSync.putAll(query);
            smartSync.put("enable", "1");
            smartSync.put("status", "1");
            return "";
        });
        serveLoggedIn(server, "/smartsync/get", query -> smartSync.isEmpty() ? null : String.join("\t", smartSync.get("cloud"),
                smartSync.get("user"), smartSync.get("password"), smartSync.get("rule"), smartSync.get("path"),
                smartSync.get("enable"), smartSync.get("status")));
        serveLoggedIn(server, "/smartsync/del", query -> {
            boolean had = !smartSync.isEmpty();
            smartSync.clear();
            return had ? "" : null;
        });
        serveLoggedIn(server, "/aplist", query -> String.join("\n", accessPoints));
    }

    /** A request that needs a token from /login: 401 without one, 404 where work finds no data (null). */
    private void serveLoggedIn(HttpServer server, String path, Function<Map<String, String>, String> work) {
        server.createContext(path, exchange -> {
            Map<String, String> query = query(exchange);
            if (!tokens.contains(query.remove("token"))) {
                answer(exchange, 401, "");
                return;
            }
            String body = work.apply(query);
            answer(exchange, body == null ? 404 : 200, body == null ? "" : body);
        });
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        return query;
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[1024];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket ask = new DatagramPacket(buffer, buffer.length);
                discovery.receive(ask);
                if (!ShadowDUTUtil.DISCOVER.equals(new String(buffer, 0, ask.getLength(), UTF_8))) {
                    continue;
                }
                for (String device : devices) {
                    byte[] reply = device.getBytes(UTF_8);
                    discovery.send(new DatagramPacket(reply, reply.length, ask.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        DeviceStandIn standIn = fromDataFile().start();
        System.out.println("Playing " + standIn.devices.size() + " devices; discovery at "
                + ShadowDUTUtil.discoveryAddress() + ". Enter ends.");
        System.in.read();
        standIn.stop();
    }
}
