// Stand-in for the game's web server (save_data.cgi, load_data.cgi, register_score.cgi, print_score.cgi), on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its users, save slots and best scores in memory and answers from them with the game's result codes:
 * -99 done, -8 no data, -4 wrong code name or password, 0 not above the previous record.
 * Start: java -cp target/tank2.jar standin.Tank2Server [port]
 */
public final class Tank2Server {
    private static final String PATH = "/soft/game/tank2/";

    private final Map<String, String> mPasswords = new HashMap<String, String>();
    private final Map<String, String[]> mSlots = new HashMap<String, String[]>();
    private final Map<String, Integer> mLastSlots = new HashMap<String, Integer>();
    private final Map<String, Integer> mScores = new HashMap<String, Integer>();

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final HttpServer server = start(port);
        System.out.println("Tank2 stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static HttpServer start(final int port) throws IOException {
        final Tank2Server data = new Tank2Server();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> data.handle(exchange));
        server.start();
        return server;
    }

    private synchronized void handle(final HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.startsWith("arg=")) {
            body = body.substring(4);
        }
        final String[] args = body.replace("%2B", "+").split("\t", -1);
        String type = "text/plain; charset=UTF-8";
        final String reply;
        if (name.equals("load_data.cgi")) {
            reply = load(args);
        } else if (name.equals("save_data.cgi")) {
            reply = save(args);
        } else if (name.equals("register_score.cgi")) {
            reply = registerScore(args);
        } else if (name.equals("print_score.cgi")) {
            reply = printScore();
        } else if (name.equals("register_user.html")) {
            type = "text/html; charset=UTF-8";
            reply = "<html><head><title>The Tank2</title></head><body><h1>The Tank2</h1>"
                    + "<p>A code name is registered with its password by its first save or score registration.</p></body></html>";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        final byte[] bytes = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 0 when the password fits (a new code name is registered with it), -4 when it doesn't. */
    private int check(final String id, final String password, final boolean register) {
        final String known = mPasswords.get(id);
        if (known == null) {
            if (register) {
                mPasswords.put(id, password);
                return 0;
            }
            return -8;
        }
        return known.equals(password) ? 0 : -4;
    }

    private String load(final String[] args) {
        if (args.length < 2) {
            return "-4";
        }
        final int code = check(args[0], args[1], false);
        final String[] slots = mSlots.get(args[0]);
        if (code != 0 || slots == null) {
            return String.valueOf(code != 0 ? code : -8);
        }
        final StringBuilder reply = new StringBuilder().append(mLastSlots.get(args[0]));
        boolean any = false;
        for (final String slot : slots) {
            reply.append('+').append(slot == null ? "-" : slot);
            any |= slot != null;
        }
        return any ? reply.toString() : "-8";
    }

    private String save(final String[] args) {
        if (args.length < 3) {
            return "-4";
        }
        final String[] fields = args[2].split("\\+");
        if (fields.length != 5) {
            return "-7";
        }
        final int code = check(args[0], args[1], true);
        if (code != 0) {
            return String.valueOf(code);
        }
        final int index = Integer.parseInt(fields[0]);
        final String[] slots = mSlots.computeIfAbsent(args[0], k -> new String[4]);
        slots[index] = fields[index + 1].equals("-") ? null : fields[index + 1];
        mLastSlots.put(args[0], index);
        return "-99";
    }

    /** name, password, version, score, data */
    private String registerScore(final String[] args) {
        if (args.length < 4) {
            return "-7";
        }
        final int code = check(args[0], args[1], true);
        if (code != 0) {
            return String.valueOf(code);
        }
        final int score = Integer.parseInt(args[3]);
        final Integer best = mScores.get(args[0]);
        if (best != null && score <= best) {
            return "0";
        }
        mScores.put(args[0], score);
        return "-99";
    }

    private String printScore() {
        final List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(mScores.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        final StringBuilder text = new StringBuilder("The Tank2 ranking\n");
        for (int i = 0; i < list.size(); i++) {
            text.append(i + 1).append(". ").append(list.get(i).getKey()).append(' ').append(list.get(i).getValue()).append('\n');
        }
        return text.toString();
    }
}
