// Stand-in for the prayer-times web service behind ui/prayerTime/ApiInterface (GET calendar): a
// small HTTP server on this machine that computes the month with the adhan library and answers in
// the shape pojo/PrayerTime reads.
package prayertimes;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PrayerTimesServer {
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);
    private static final DateTimeFormatter AR_MONTH = DateTimeFormatter.ofPattern("MMMM", new Locale("ar"));
    private static final DateTimeFormatter AR_WEEKDAY = DateTimeFormatter.ofPattern("EEEE", new Locale("ar"));

    /**
     * Serves GET .../calendar?latitude=&longitude=&month=&method=5 on the loopback address (port 0
     * picks a free one; getAddress().getPort() tells which). Times are given in the zone zoneId;
     * stop the server with stop(0).
     */
    public static HttpServer start(int port, String zoneId) throws IOException {
        ZoneId zone = ZoneId.of(zoneId);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, zone));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, ZoneId zone) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String body;
        if (!exchange.getRequestURI().getPath().endsWith("/calendar")) {
            status = 404;
            body = "{\"code\":404,\"data\":\"Not found\"}";
        } else if (!"5".equals(query.get("method"))) {
            // Only the Egyptian General Authority of Survey method, the one the app sends, is known.
            status = 400;
            body = "{\"code\":400,\"data\":\"Only method 5 is supported\"}";
        } else {
            Coordinates coordinates = new Coordinates(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")));
            int month = Integer.parseInt(query.get("month"));
            body = new Gson().toJson(Map.of("code", 200, "status", "OK", "data", month(coordinates, LocalDate.now(zone).getYear(), month, zone)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One entry per day of the month: timings (Imsak is ten minutes before Fajr) and the Hijri
     * and Gregorian dates.
     */
    private static List<Object> month(Coordinates coordinates, int year, int month, ZoneId zone) {
        List<Object> days = new ArrayList<>();
        for (LocalDate day = LocalDate.of(year, month, 1); day.getMonthValue() == month; day = day.plusDays(1)) {
            PrayerTimes times = new PrayerTimes(coordinates, new DateComponents(year, month, day.getDayOfMonth()),
                    CalculationMethod.EGYPTIAN.getParameters());
            Map<String, String> timings = Map.of(
                    "Imsak", time(new Date(times.fajr.getTime() - 10 * 60 * 1000), zone),
                    "Fajr", time(times.fajr, zone),
                    "Sunrise", time(times.sunrise, zone),
                    "Dhuhr", time(times.dhuhr, zone),
                    "Asr", time(times.asr, zone),
                    "Maghrib", time(times.maghrib, zone),
                    "Isha", time(times.isha, zone));
            HijrahDate hijri = HijrahDate.from(day);
            Map<String, Object> hijriDate = Map.of(
                    "day", String.valueOf(hijri.get(ChronoField.DAY_OF_MONTH)),
                    "month", Map.of("ar", AR_MONTH.format(hijri)),
                    "year", String.valueOf(hijri.get(ChronoField.YEAR)),
                    "weekday", Map.of("ar", AR_WEEKDAY.format(hijri)));
            Map<String, Object> gregorianDate = Map.of(
                    "day", String.valueOf(day.getDayOfMonth()),
                    "month", Map.of("en", day.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH)),
                    "year", String.valueOf(year));
            days.add(Map.of("timings", timings, "date", Map.of("hijri", hijriDate, "gregorian", gregorianDate)));
        }
        return days;
    }

    /**
     * "HH:MM (ZONE)": the wall-clock time in the zone, summer time included, followed by the zone's
     * short name at that time ("EET" for Africa/Cairo, "EEST" in its summer), the suffix the app
     * cuts off.
     */
    private static String time(Date date, ZoneId zone) {
        TimeZone timeZone = TimeZone.getTimeZone(zone);
        return HOUR_MINUTE.format(date.toInstant().atZone(zone)) + " ("
                + timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT, Locale.ENGLISH) + ")";
    }

    /**
     * Arguments: port (default 8080) and zone id (default the system property prayertimes.zone,
     * else Africa/Cairo).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String zone = args.length > 1 ? args[1] : System.getProperty("prayertimes.zone", "Africa/Cairo");
        HttpServer server = start(port, zone);
        System.out.println("Prayer times server on http://localhost:" + server.getAddress().getPort() + "/calendar, zone " + zone);
    }
}
