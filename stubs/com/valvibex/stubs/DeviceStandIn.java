/*
 * Stand-in for the devices of one Wi-Fi network (devices are not rebuilt here): it plays the devices
 * of a data file (stubs/devices.txt) on loopback. Each discovery datagram gets one reply a device,
 * and each device answers HTTP requests for its info at its own address, port 80. Runs alone (main)
 * or in-process (start, stop).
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DeviceStandIn {

    public static final String DATA_FILE = "stubs/devices.txt";

    /** Device lines (model, MAC, firmware, SSID, address, tab-separated); the first is the router. */
    final List<String> devices = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private DatagramSocket discovery;

    public DeviceStandIn(List<String> lines) {
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("#")) {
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
