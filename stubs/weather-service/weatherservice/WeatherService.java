/*
 * Stand-in for the weather service, which can't be had here: a small HTTP server (JDK only) that
 * answers the two paths the app asks for, data/2.5/weather (by id, or by lat and lon: the nearest
 * city) and data/2.5/forecast (by id), in the service's JSON shape as far as the app reads it, from
 * the readings in weather.csv beside this folder. The forecast is 3-hourly for five days from now,
 * built from the city's reading. An unknown id gets 404, a request without appid 401.
 *
 * Start from the repository's root: java stubs/weather-service/weatherservice/WeatherService.java PORT
 */
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherService {

    public static final Path DATA = Paths.get("stubs", "weather-service", "weather.csv");
    private static final int FORECAST_ENTRIES = 40;
    private static final long THREE_HOURS = 3 * 3600;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), DATA);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        final List<String[]> cities = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#"))
                cities.add(line.split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, cities);
                } catch (RuntimeException e) {
                    send(exchange, 400, "{\"cod\":\"400\",\"message\":\"bad request\"}");
                }
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> cities) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        if (query.getOrDefault("appid", "").isEmpty()) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        String[] city = null;
        if (query.containsKey("id")) {
            for (String[] row : cities) {
                if (row[0].equals(query.get("id")))
                    city = row;
            }
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            city = nearest(cities, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        }
        long now = Instant.now().getEpochSecond();
        if (city == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        } else if (path.equals("/data/2.5/weather")) {
            send(exchange, 200, currentWeather(city, now));
        } else if (path.equals("/data/2.5/forecast")) {
            send(exchange, 200, forecast(city, now));
        } else {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
        }
    }

    private static String[] nearest(List<String[]> cities, double lat, double lon) {
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : cities) {
            double dLat = Double.parseDouble(row[3]) - lat;
            double dLon = Double.parseDouble(row[4]) - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = row;
            }
        }
        return nearest;
    }

    private static String currentWeather(String[] city, long now) {
        return String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[%s],\"main\":%s,"
                        + "\"wind\":{\"speed\":%s},\"dt\":%d,\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},"
                        + "\"id\":%s,\"name\":\"%s\",\"cod\":200}",
                city[4], city[3], weather(city), main(city, Double.parseDouble(city[5])), city[8], now, city[2],
                todayAt(city[11]), todayAt(city[12]), city[0], city[1]);
    }

    /** Entries every three hours from now; the temperature swings 3 °C around the reading, warmest at 15:00 local. */
    private static String forecast(String[] city, long now) {
        StringBuilder list = new StringBuilder();
        double lon = Double.parseDouble(city[4]);
        for (int i = 0; i < FORECAST_ENTRIES; i++) {
            // Entries start at the request time itself, whereas the real forecast lists its times
            // on three-hour UTC marks such as 00:00 and 03:00.
            long dt = now + i * THREE_HOURS;
            double localHour = (dt % 86400) / 3600.0 + lon / 15;
            double temp = Double.parseDouble(city[5]) + 3 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
            list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"main\":%s,\"weather\":[%s],\"wind\":{\"speed\":%s},\"dt_txt\":\"%s\"}",
                    dt, main(city, temp), weather(city), city[8],
                    Instant.ofEpochSecond(dt).toString().replace('T', ' ').replace("Z", "")));
        }
        return String.format(Locale.ROOT, "{\"cod\":\"200\",\"cnt\":%d,\"list\":[%s],"
                        + "\"city\":{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"country\":\"%s\"}}",
                FORECAST_ENTRIES, list, city[0], city[1], city[3], city[4], city[2]);
    }

    private static String main(String[] city, double temp) {
        // The temperature goes out as weather.csv gives it, since no units parameter is read; the
        // real service answers in kelvin unless units is set, and its main block also carries
        // fields such as temp_min and temp_max.
        return String.format(Locale.ROOT, "{\"temp\":%.2f,\"pressure\":%s,\"humidity\":%s}", temp, city[6], city[7]);
    }

    private static String weather(String[] city) {
        return String.format(Locale.ROOT, "{\"description\":\"%s\",\"icon\":\"%s\"}", city[9], city[10]);
    }

    private static long todayAt(String utcTime) {
        return LocalDate.now(ZoneOffset.UTC).atTime(LocalTime.parse(utcTime)).toEpochSecond(ZoneOffset.UTC);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
