/*
 * Stand-in for the NBP exchange-rate server, which can't be reached here. It serves
 * GET .../api/exchangerates/rates/{table}/{code} and GET .../api/exchangerates/tables/{table}
 * in NBP's JSON shapes from a rates file (by default stubs/nbp/rates.txt, sample figures) and
 * answers 404 for a table or code that the file lacks. Start: java stubs/nbp/NbpServer.java PORT
 */
package nbp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class NbpServer {
    public static HttpServer start(int port, Path ratesFile) throws IOException {
        // Each row: table;no;effectiveDate;code;currency;mid
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(ratesFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(";"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/exchangerates/", exchange -> {
            // "", "api", "exchangerates", "rates" or "tables", table, code
            String[] path = exchange.getRequestURI().getPath().split("/");
            List<String> found = new ArrayList<>();
            for (String[] row : rows) {
                if (path.length == 6 && path[3].equals("rates") && row[0].equalsIgnoreCase(path[4]) && row[3].equalsIgnoreCase(path[5])) {
                    found.add(String.format("{\"table\":\"%s\",\"currency\":\"%s\",\"code\":\"%s\",\"rates\":"
                            + "[{\"no\":\"%s\",\"effectiveDate\":\"%s\",\"mid\":%s}]}", row[0], row[4], row[3], row[1], row[2], row[5]));
                }
                if (path.length == 5 && path[3].equals("tables") && row[0].equalsIgnoreCase(path[4])) {
                    found.add(String.format("{\"currency\":\"%s\",\"code\":\"%s\",\"mid\":%s}", row[4], row[3], row[5]));
                }
            }
            String body;
            if (found.isEmpty()) {
                body = "404 NotFound - Not Found - Brak danych";
            } else if (path[3].equals("rates")) {
                body = found.get(0);
            } else {
                String[] first = rows.stream().filter(row -> row[0].equalsIgnoreCase(path[4])).findFirst().get();
                body = String.format("[{\"table\":\"%s\",\"no\":\"%s\",\"effectiveDate\":\"%s\",\"rates\":[%s]}]",
                        first[0], first[1], first[2], String.join(",", found));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // This stub always answers in JSON and looks at neither the Accept header nor a format
            // parameter, whereas the NBP API can also answer in XML.
            exchange.getResponseHeaders().set("Content-Type", (found.isEmpty() ? "text/plain" : "application/json") + "; charset=utf-8");
            exchange.sendResponseHeaders(found.isEmpty() ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/nbp/rates.txt"));
        System.out.println("NBP stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/api/exchangerates/");
    }
}
