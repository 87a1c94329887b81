/*
 * Stand-in for the app's backend, which is not available here: an HTTP server on the JDK's
 * com.sun.net.httpserver that trades Instagram tokens for its own OAuth tokens, serves the trivials
 * of questions.json (each one's right answer under "right"), keeps each player's first answer to
 * each one and reports the version. Instagram is not rebuilt: its token is taken as the player's name.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests to any path reach handle, which reads the multipart form fields and checks client_id
 * and client_secret against the configured values. It answers /version/, /auth/convert-token and
 * /auth/revoke-token itself. Any other path needs a bearer token that is in players and whose
 * expiry has not passed. player() then serves /user/ counts, the next trivial that player has not
 * answered, or an answer. For an answer, it keeps the player's first choice in that player's map
 * and returns the right answer.
 */
public class TrivialsBackend {

    public String version = System.getProperty("version", "1.0");
    public String force = System.getProperty("force", "true");
    public String clientId = System.getProperty("client_id", "trivialsclusib-android");
    public String clientSecret = System.getProperty("client_secret", "trivialsclusib-secret");
    public long expiresIn = Long.getLong("expires_in", 3600);

    static class Data {
        Map<Integer, Integer> right;
        List<Trivial> trivials;
    }

    static class Trivial {
        int id;
        String question;
        List<Answer> answers;
    }

    static class Answer {
        int id;
        String answer;
        int trivial;
    }

    private final HttpServer server;
    private final Data data;
    /** Live token -> player. */
    private final Map<String, String> players = new ConcurrentHashMap<>();
    private final Map<String, Long> expiry = new ConcurrentHashMap<>();
    /** Player -> (trivial id -> first answer id). */
    private final Map<String, Map<Integer, Integer>> answers = new ConcurrentHashMap<>();

    public TrivialsBackend(int port) throws IOException {
        try (FileReader in = new FileReader(System.getProperty("questions", "stubs/backend/questions.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new TrivialsBackend(Integer.getInteger("port", 8000)).start();
    }

    public void start() {
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex);
        boolean client = clientId.equals(form.get("client_id")) && clientSecret.equals(form.get("client_secret"));
        if (path.equals("/version/")) {
            send(ex, 200, Map.of("version", List.of(Map.of("actual", version, "force", force))));
        } else if (path.equals("/auth/convert-token")) {
            String player = form.getOrDefault("token", "");
            if (!client || !"convert_token".equals(form.get("grant_type")) || !"instagram".equals(form.get("backend")) || player.isEmpty()) {
                send(ex, 400, Map.of("error", "invalid_grant"));
                return;
            }
            String token = UUID.randomUUID().toString();
            players.put(token, player);
            expiry.put(token, System.currentTimeMillis() + expiresIn * 1000);
            send(ex, 200, Map.of("access_token", token, "token_type", "Bearer", "expires_in", expiresIn,
                    "refresh_token", UUID.randomUUID().toString(), "scope", "read write"));
        } else if (path.equals("/auth/revoke-token")) {
            if (client) {
                players.remove(form.get("token"));
            }
            send(ex, client ? 200 : 401, null);
        } else {
            String token = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            String player = players.get(token);
            if (player == null || expiry.get(token) <= System.currentTimeMillis()) {
                send(ex, 401, Map.of("detail", "Las credenciales de autenticación no son válidas."));
            } else {
                player(ex, path, answers.computeIfAbsent(player, k -> new ConcurrentHashMap<>()), player);
            }
        }
    }

    private void player(HttpExchange ex, String path, Map<Integer, Integer> mine, String player) throws IOException {
        Matcher answer = Pattern.compile("/trivial/(\\d+)/answer/(\\d+)/").matcher(path);
        if (path.equals("/user/")) {
            int right = 0;
            for (Map.Entry<Integer, Integer> chosen : mine.entrySet()) {
                right += chosen.getValue().equals(data.right.get(chosen.getKey())) ? 1 : 0;
            }
            send(ex, 200, Map.of("user", player, "level", Map.of("number", 1 + right / 5, "percentage", right % 5 * 20),
                    "right_trivials", right, "wrong_trivials", mine.size() - right));
            return;
        }
        for (Trivial trivial : data.trivials) {
            if (path.equals("/trivial/") && !mine.containsKey(trivial.id)) {
                send(ex, 200, trivial);
                return;
            }
            if (answer.matches() && Integer.parseInt(answer.group(1)) == trivial.id) {
                mine.putIfAbsent(trivial.id, Integer.parseInt(answer.group(2)));
                int right = data.right.get(trivial.id);
                for (Answer a : trivial.answers) {
                    if (a.id == right) {
                        send(ex, 200, Map.of("answer", a, "detail", mine.get(trivial.id) == right ? 1 : 0));
                    }
                }
                return;
            }
        }
        send(ex, 404, Map.of("detail", path.equals("/trivial/") ? "No quedan trivials por responder." : "No encontrado."));
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String boundary = type.contains("boundary=") ? type.substring(type.indexOf("boundary=") + 9) : "\0";
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"[^\\n]*\\n(?:.+\\r\\n)*\\r\\n").matcher(part);
            if (name.find()) {
                fields.put(name.group(1), part.substring(name.end(), part.lastIndexOf("\r\n")));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
