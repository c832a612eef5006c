/*
 * Stub server (a replacement of the app's backend for tests and local runs): the server's listening port and the push
 * socket (push/PushClient, Constants.WSS). The JDK HttpServer can't upgrade a connection, so this front takes every
 * connection: an upgrade to the push path it serves itself (RFC 6455 handshake and framing, written from the
 * protocol), any other connection it passes byte for byte to the HttpServer on its own port. The "token" header names
 * the user (unknown: HTTP 401). It answers {"type":"ping"} with {"type":"pong"}, keeps every text frame the app sends
 * (pings and acks), and sends the events handlers push to the user's sockets (State.push).
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer {

    static final String PATH = "/uplus/im-v3/";
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** One push socket of a user, open or closed. */
    public static class Conn {
        public final int userId;
        /** The text frames the app sent on it, in order. */
        public final List<String> received = new CopyOnWriteArrayList<>();
        /** Set when the socket has ended (close frame or lost connection). */
        public volatile boolean closed;
        private final DataOutputStream out;

        Conn(int userId, OutputStream out) {
            this.userId = userId;
            this.out = new DataOutputStream(new BufferedOutputStream(out));
        }

        synchronized void send(int opcode, byte[] data) throws IOException {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.writeShort(data.length);
            } else {
                out.write(127);
                out.writeLong(data.length);
            }
            out.write(data);
            out.flush();
        }

        void send(String text) throws IOException {
            send(1, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The users' push sockets; State holds it. */
    public static class Hub {
        /** False: pings get no pong (a connection gone quiet). */
        public volatile boolean answerPings = true;
        final List<Conn> conns = new CopyOnWriteArrayList<>();

        /** The user's sockets, oldest first, closed ones included. */
        public List<Conn> of(int userId) {
            List<Conn> out = new ArrayList<>();
            for (Conn conn : conns) {
                if (conn.userId == userId) out.add(conn);
            }
            return out;
        }

        boolean push(int userId, String event, Object data) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("type", "bus");
            message.put("event", event);
            message.put("data", data);
            String text = StubServer.GSON.toJson(message);
            boolean sent = false;
            for (Conn conn : of(userId)) {
                try {
                    if (!conn.closed) {
                        conn.send(text);
                        sent = true;
                    }
                } catch (IOException e) {
                    conn.closed = true;
                }
            }
            System.out.println("WS push to " + userId + (sent ? ": " : " (no open socket): ") + text);
            return sent;
        }
    }

    private final ServerSocket listener;
    private final int httpPort;
    private final State state;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    PushServer(int port, int httpPort, State state) throws IOException {
        this.httpPort = httpPort;
        this.state = state;
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    threads.execute(() -> serve(socket));
                } catch (IOException | RejectedExecutionException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Runs on the server's threads; after stop() there are none, and the connection just ends. */
    private void execute(Runnable task) throws IOException {
        try {
            threads.execute(task);
        } catch (RejectedExecutionException e) {
            throw new IOException(e);
        }
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : sockets) {
            close(socket);
        }
        threads.shutdownNow();
    }

    private void serve(Socket socket) {
        sockets.add(socket);
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
                last = last << 8 | b;
            }
            String text = head.toString("ISO-8859-1");
            // Only the request line and the Upgrade header are checked here. RFC 6455 also has a
            // server refuse, with an HTTP error such as 400 or 426, a handshake that lacks
            // Connection: Upgrade or Sec-WebSocket-Key, or whose Sec-WebSocket-Version is not 13.
            if (text.startsWith("GET " + PATH) && "websocket".equalsIgnoreCase(header(text, "Upgrade"))) {
                upgrade(socket, in, text);
            } else {
                pass(socket, in, head.toByteArray());
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            close(socket);
        }
    }

    /** Hands the connection to the HttpServer. */
    private void pass(Socket socket, InputStream in, byte[] head) throws IOException {
        Socket http = new Socket("127.0.0.1", httpPort);
        sockets.add(http);
        try {
            http.getOutputStream().write(head);
            execute(() -> {
                try {
                    in.transferTo(http.getOutputStream());
                    http.shutdownOutput();
                } catch (IOException e) {
                    close(http);
                }
            });
            http.getInputStream().transferTo(socket.getOutputStream());
        } finally {
            close(http);
        }
    }

    private void upgrade(Socket socket, InputStream in, String head) throws IOException {
        String token = header(head, "token");
        State.User user;
        synchronized (state) {
            user = token == null ? null : state.userByToken(token);
        }
        OutputStream out = socket.getOutputStream();
        if (user == null) {
            System.out.println("WS " + PATH + " token " + token + " -> 401");
            out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept(header(head, "Sec-WebSocket-Key")) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Conn conn = new Conn(user.userId, out);
        state.sockets.conns.add(conn);
        System.out.println("WS " + PATH + " user " + user.userId + " -> 101 open");
        DataInputStream frames = new DataInputStream(in);
        try {
            while (true) {
                int b0 = frames.read();
                if (b0 < 0) break;
                int b1 = frames.readUnsignedByte();
                long length = b1 & 127;
                if (length == 126) length = frames.readUnsignedShort();
                else if (length == 127) length = frames.readLong();
                byte[] mask = new byte[4];
                // Unmasked frames from the app are accepted here and read with a mask of zeros.
                // RFC 6455 requires a server to fail the connection when a client frame is
                // unmasked.
                if ((b1 & 128) != 0) frames.readFully(mask);
                byte[] data = new byte[(int) length];
                frames.readFully(data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                // Only close, ping and text frames are acted on. Continuation, binary and pong
                // frames are read and dropped, so a text message split into fragments keeps only
                // its first frame, where RFC 6455 joins the fragments into one message.
                int opcode = b0 & 15;
                if (opcode == 8) {
                    conn.send(8, data.length >= 2 ? new byte[] {data[0], data[1]} : data);
                    System.out.println("WS user " + user.userId + " closed by the app");
                    break;
                } else if (opcode == 9) {
                    conn.send(10, data);
                } else if (opcode == 1) {
                    String text = new String(data, StandardCharsets.UTF_8);
                    conn.received.add(text);
                    if (text.contains("\"type\":\"ping\"")) {
                        if (state.sockets.answerPings) conn.send("{\"type\":\"pong\"}");
                    } else {
                        System.out.println("WS user " + user.userId + " sent " + text);
                    }
                }
            }
        } finally {
            conn.closed = true;
        }
    }

    private static String header(String head, String name) {
        Matcher m = Pattern.compile("(?im)^" + name + ":\\s*(.*?)\\s*$").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String accept(String key) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Socket socket) {
        sockets.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
