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
import com.valvibex.DUTUtil.SCANRESULT_INFO;
import com.valvibex.DUTUtil.SMARTSYNC_INFO;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DUTUtil.class, isInAndroidSdk = false)
public class ShadowDUTUtil {

    public static final String VERSION = "DUTUtil stand-in 1.0";
    static final String DISCOVER = "DISCOVER";
    static final int DEFAULT_TIMEOUT_SEC = 5;
    static final String[] ERRORS = {"Success", "Failed", "Invalid handle", "Invalid value",
        "Unable to parse content", "HTTP client failed to initialise", "Malformed URL",
        "Couldn't resolve proxy", "Couldn't resolve host", "Couldn't connect", "Remote access denied",
        "HTTP returned an error", "Out of memory", "Operation timed out", "HTTP post error",
        "SSL connect error", "Login denied", "Got nothing", "Login to the device failed",
        "Login to the device raised an exception", "Socket create error", "Socket bind error",
        "Socket option error", "Socket send error", "Info service failed to initialise", "Not logged in",
        "Token authorization failed", "Unable to parse JSON", "File open failed", "File operation failed",
        "File transfer aborted", "API method not supported", "Data not found", "Memory allocation failed",
        "Setting up the parent AP failed"};

    /** A session with one device: what init, hostAddress and authorization set. */
    static class Session {
        String host;
        int port;
        int protocolType;
        String token;
    }

    static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    static final AtomicLong lastHandle = new AtomicLong();
    static volatile boolean trace;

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

    @Implementation
    protected static long DUTUtil_inetAtoN(String inaddr) {
        return inetAtoN(inaddr);
    }

    /** The inverse of DUTUtil_inetNtoA; 0 for text that is no address. */
    static long inetAtoN(String inaddr) {
        if (inaddr == null || !inaddr.matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
            return 0;
        }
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
        long address = fields.length == 5 ? inetAtoN(fields[4]) : 0;
        if (address == 0) {
            return false;
        }
        info.ProductID = fields[0];
        info.MacAddress = fields[1];
        info.FirmwareVersion = fields[2];
        info.SSID = fields[3];
        info.IPAddress = address;
        return true;
    }

    /** An HTTP GET of path at the device, params as name, value pairs; the body on status 200. */
    static String request(String host, int port, int protocolType, int timeoutSec, String path, String... params)
            throws Failure {
        int timeout = (timeoutSec > 0 ? timeoutSec : DEFAULT_TIMEOUT_SEC) * 1000;
        String scheme = protocolType == DUTUtil.PROTOCOL_TYPE_HTTPS ? "https" : "http";
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(scheme, host, port, path + query).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int status = connection.getResponseCode();
            if (trace) {
                System.err.println("DUTUtil: " + scheme + "://" + host + ":" + port + path + " -> " + status);
            }
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    try (InputStream body = connection.getInputStream()) {
                        return new String(body.readAllBytes(), UTF_8);
                    }
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    throw new Failure(DUTUtil.DUT_RESULT_NOT_LOGGED);
                case HttpURLConnection.HTTP_NOT_FOUND:
                    throw new Failure(DUTUtil.DUT_RESULT_NOT_FOUND_DATA);
                default:
                    throw new Failure(DUTUtil.DUT_RESULT_HTTP_RETURNED_ERROR);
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

    @Implementation
    protected static String DUTUtil_strError(int code) {
        return code <= 0 && -code < ERRORS.length ? ERRORS[-code] : "Unknown error";
    }

    @Implementation
    protected static void DUTUtil_debug(int enable) {
        trace = enable != 0;
    }

    @Implementation
    protected static long DUTUtil_init() {
        long handle = lastHandle.incrementAndGet();
        sessions.put(handle, new Session());
        return handle;
    }

    @Implementation
    protected static int DUTUtil_freeHandle(long handle) {
        return sessions.remove(handle) != null ? DUTUtil.DUT_RESULT_SUCCESS : DUTUtil.DUT_RESULT_INVALID_HANDLE;
    }

    @Implementation
    protected static int DUTUtil_hostAddress(long handle, String HostIP, int HostPort, int ProtocolType) {
        Session session = sessions.get(handle);
        if (session == null) {
            return DUTUtil.DUT_RESULT_INVALID_HANDLE;
        }
        session.host = HostIP;
        session.port = HostPort;
        session.protocolType = ProtocolType;
        session.token = null;
        return DUTUtil.DUT_RESULT_SUCCESS;
    }

    @Implementation
    protected static int DUTUtil_authorization(long handle, String userid, String passwd) {
        Session session = sessions.get(handle);
        if (session == null) {
            return DUTUtil.DUT_RESULT_INVALID_HANDLE;
        }
        try {
            session.token = request(session.host, session.port, session.protocolType, 0, "/login", "user", userid, "password", passwd);
            return DUTUtil.DUT_RESULT_SUCCESS;
        } catch (Failure e) {
            return e.code == DUTUtil.DUT_RESULT_NOT_LOGGED ? DUTUtil.DUT_RESULT_LOGIN_DENIED : e.code;
        }
    }

    /** A request of the logged-in session, which the device checks by its token. */
    static String call(long handle, String path, String... params) throws Failure {
        Session session = sessions.get(handle);
        if (session == null) {
            throw new Failure(DUTUtil.DUT_RESULT_INVALID_HANDLE);
        }
        if (session.token == null) {
            throw new Failure(DUTUtil.DUT_RESULT_NOT_LOGGED);
        }
        String[] withToken = new String[params.length + 2];
        withToken[0] = "token";
        withToken[1] = session.token;
        System.arraycopy(params, 0, withToken, 2, params.length);
        return request(session.host, session.port, session.protocolType, 0, path, withToken);
    }

    /** A call whose answer carries nothing but its outcome, as a DUT_RESULT_* code. */
    static int status(long handle, String path, String... params) {
        try {
            call(handle, path, params);
            return DUTUtil.DUT_RESULT_SUCCESS;
        } catch (Failure e) {
            return e.code;
        }
    }

    @Implementation
    protected static int DUT_RT_enableAiCloud(long handle, int enable_ddns_service, int enable_webdav_service,
            String ddns_hostname, int webdav_protocols_type) {
        return status(handle, "/aicloud", "ddns", String.valueOf(enable_ddns_service), "webdav", String.valueOf(enable_webdav_service),
                "hostname", ddns_hostname, "protocols", String.valueOf(webdav_protocols_type));
    }

    @Implementation
    protected static int DUT_RT_addSmartSync(long handle, byte cloud_type, String username, String password, byte sync_rule,
            String sync_path) {
        return status(handle, "/smartsync/add", "cloud", String.valueOf(cloud_type), "user", username, "password", password,
                "rule", String.valueOf(sync_rule), "path", sync_path);
    }

    /** The device answers: cloud type, user, password, rule, path, enable, status, tab-separated. */
    @Implementation
    protected static int DUT_RT_getSmartSync(long handle, Object info) {
        try {
            String[] fields = call(handle, "/smartsync/get").split("\t", -1);
            if (fields.length != 7) {
                return DUTUtil.DUT_RESULT_UNABLE_PARSE_CONTENT;
            }
            SMARTSYNC_INFO sync = (SMARTSYNC_INFO) info;
            sync.cloud_type = Byte.parseByte(fields[0]);
            sync.username = fields[1];
            sync.password = fields[2];
            sync.sync_rule = Byte.parseByte(fields[3]);
            sync.sync_path = fields[4];
            sync.enable = Byte.parseByte(fields[5]);
            sync.sync_status = Byte.parseByte(fields[6]);
            return DUTUtil.DUT_RESULT_SUCCESS;
        } catch (Failure e) {
            return e.code;
        } catch (NumberFormatException e) {
            return DUTUtil.DUT_RESULT_UNABLE_PARSE_CONTENT;
        }
    }

    @Implementation
    protected static int DUT_RT_delSmartSync(long handle) {
        return status(handle, "/smartsync/del");
    }

    /** The device answers a line an access point: SSID, channel, band, auth, encryption, signal, BSSID, mode, status. */
    @Implementation
    @SuppressWarnings("unchecked")
    protected static int DUT_getAPList(long handle, Object result) {
        try {
            for (String line : call(handle, "/aplist").split("\n")) {
                String[] fields = line.split("\t", -1);
                if (fields.length != 9) {
                    continue;
                }
                SCANRESULT_INFO ap = new SCANRESULT_INFO();
                ap.ssid = fields[0];
                ap.channel = Integer.parseInt(fields[1]);
                ap.band = Integer.parseInt(fields[2]);
                ap.auth = Integer.parseInt(fields[3]);
                ap.encrypt = Integer.parseInt(fields[4]);
                ap.singal = Integer.parseInt(fields[5]);
                ap.bssid = fields[6];
                ap.wireless_mode = Integer.parseInt(fields[7]);
                ap.connect_status = Integer.parseInt(fields[8]);
                ((ArrayList<SCANRESULT_INFO>) result).add(ap);
            }
            return DUTUtil.DUT_RESULT_SUCCESS;
        } catch (Failure e) {
            return e.code;
        } catch (NumberFormatException e) {
            return DUTUtil.DUT_RESULT_UNABLE_PARSE_CONTENT;
        }
    }
}
