/*
 * Plain stand-in for the game's server, on the JDK's own HTTP server. GET /rank?player=P&game=G&mode=M
 * answers the player's rank in that game and mode (1 is the best score), from a scores file read at
 * each request, one "game mode player score" a line; an unknown player gets 404.
 * Start: java stubs/server/GameServer.java SCORES_FILE [PORT, 8080 by default]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    }

    public static HttpServer start(Path scores, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/rank", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            Integer rank = rank(Files.readAllLines(scores), query.get("game"), query.get("mode"), query.get("player"));
            byte[] body = (rank == null ? "unknown player" : rank.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(rank == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** 1 plus the number of players with a higher score in that game and mode; null for an unknown player. */
    static Integer rank(List<String> lines, String game, String mode, String player) {
        Map<String, Long> scores = new HashMap<>();
        for (String line : lines) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 4 && fields[0].equals(game) && fields[1].equals(mode)) {
                scores.put(fields[2], Long.parseLong(fields[3]));
            }
        }
        Long score = scores.get(player);
        return score == null ? null : 1 + (int) scores.values().stream().filter(other -> other > score).count();
    }
}
