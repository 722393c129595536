/*
 * Stand-in for DUTUtil's native library "DUTUtil-JNI", outside code that can't be had: a Robolectric
 * shadow of com.valvibex.DUTUtil.DUTUtil that implements the natives the app calls, doing their work
 * over the network of this machine. Its protocol is its own, plain text: discovery datagrams to
 * DISCOVERY_HOST:DISCOVERY_PORT (system properties, loopback by default), answered with a line a
 * device, and HTTP requests to the device itself. DeviceStandIn plays the devices.
 */
package com.valvibex.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DUTUtil.class, isInAndroidSdk = false)
public class ShadowDUTUtil {

    public static final String VERSION = "DUTUtil stand-in 1.0";
    static final String DISCOVER = "DISCOVER";
    static final int DEFAULT_TIMEOUT_SEC = 5;

    static InetSocketAddress discoveryAddress() {
        return new InetSocketAddress(System.getProperty("dututil.discovery.host", "127.0.0.1"),
                Integer.getInteger("dututil.discovery.port", 52000));
    }

    /** A device request that failed, with the DUT_RESULT_* code that fits. */
    static class Failure extends Exception {
        final int code;

        Failure(int code) {
            this.code = code;
        }
    }

    /** Replaces the loadLibrary call: there is no library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String DUTUtil_libVersionText() {
        return VERSION;
    }

    /** The lowest byte is the first number, as Android keeps addresses. */
    @Implementation
    protected static String DUTUtil_inetNtoA(long inaddr) {
        return (inaddr & 0xFF) + "." + (inaddr >> 8 & 0xFF) + "." + (inaddr >> 16 & 0xFF) + "." + (inaddr >> 24 & 0xFF);
    }

    static long inetAtoN(String inaddr) {
        String[] parts = inaddr.split("\\.");
        long address = 0;
        for (int i = parts.length - 1; i >= 0; i--) {
            address = address << 8 | Integer.parseInt(parts[i]);
        }
        return address;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected static int DUTUtil_deviceDiscovers(long waitfor_msec, int transmits, Object result) {
        ArrayList<DUT_PKT_GET_INFO> found = (ArrayList<DUT_PKT_GET_INFO>) result;
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] ask = DISCOVER.getBytes(UTF_8);
            for (int i = 0; i < transmits; i++) {
                socket.send(new DatagramPacket(ask, ask.length, discoveryAddress()));
            }
            long end = System.nanoTime() + waitfor_msec * 1_000_000L;
            byte[] buffer = new byte[1024];
            for (long left = waitfor_msec; left > 0; left = (end - System.nanoTime()) / 1_000_000L) {
                socket.setSoTimeout((int) left);
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                DUT_PKT_GET_INFO info = new DUT_PKT_GET_INFO();
                if (fill(new String(buffer, 0, reply.getLength(), UTF_8), info)
                        && found.stream().noneMatch(known -> known.MacAddress.equals(info.MacAddress))) {
                    found.add(info);
                }
            }
            return DUTUtil.DUT_RESULT_SUCCESS;
        } catch (IOException e) {
            return DUTUtil.DUT_RESULT_SOCKET_SENDTO_ERROR;
        }
    }

    @Implementation
    protected static int DUTUtil_RT_getInfo(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object info) {
        try {
            String line = request(HostIP, HostPort, ProtocolType, timeout_sec, "/info");
            return fill(line, (DUT_PKT_GET_INFO) info) ? DUTUtil.DUT_RESULT_SUCCESS : DUTUtil.DUT_RESULT_UNABLE_PARSE_CONTENT;
        } catch (Failure e) {
            return e.code;
        }
    }

    /** A device line: model, MAC, firmware, SSID and address, separated by tabs. */
    static boolean fill(String line, DUT_PKT_GET_INFO info) {
        String[] fields = line.trim().split("\t", -1);
        if (fields.length != 5 || !fields[4].matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            return false;
        }
        info.ProductID = fields[0];
        info.MacAddress = fields[1];
        info.FirmwareVersion = fields[2];
        info.SSID = fields[3];
        info.IPAddress = inetAtoN(fields[4]);
        return true;
    }

    /** An HTTP GET of path at the device; the body on status 200. */
    static String request(String host, int port, int protocolType, int timeoutSec, String path) throws Failure {
        int timeout = (timeoutSec > 0 ? timeoutSec : DEFAULT_TIMEOUT_SEC) * 1000;
        String scheme = protocolType == DUTUtil.PROTOCOL_TYPE_HTTPS ? "https" : "http";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(scheme, host, port, path).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Failure(DUTUtil.DUT_RESULT_HTTP_RETURNED_ERROR);
            }
            try (InputStream body = connection.getInputStream()) {
                return new String(body.readAllBytes(), UTF_8);
            }
        } catch (ConnectException e) {
            throw new Failure(DUTUtil.DUT_RESULT_COULDNT_CONNECT);
        } catch (SocketTimeoutException e) {
            throw new Failure(DUTUtil.DUT_RESULT_OPERATION_TIMEDOUT);
        } catch (UnknownHostException e) {
            throw new Failure(DUTUtil.DUT_RESULT_COULDNT_RESOLVE_HOST);
        } catch (javax.net.ssl.SSLException e) {
            throw new Failure(DUTUtil.DUT_RESULT_SSL_CONNECT_ERROR);
        } catch (IOException e) {
            throw new Failure(DUTUtil.DUT_RESULT_FAILED);
        }
    }
}
