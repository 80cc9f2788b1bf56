/*
 * Stand-in for the movie web service the app calls at WSConstants.getBaseUrl(): an HTTP server on
 * 127.0.0.1 that answers the app's POST JSON calls (plain or multipart/form-data with the JSON in
 * the field "json") from the data file movies.json beside this class, and serves by GET the images
 * and pages its answers point at. Votes are kept in memory while it runs.
 * Start: java localservices.MovieService [port, 0 or none for a free one] [data file]; the app
 * reaches it with -Destrenos.ws.url=http://127.0.0.1:<port>/
 */
package localservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Parses the data file once and indexes its movies, people and genres by id. handle takes every
 * request: a POST's path and parsed body go to answer, whose builders return a JSON object with
 * result OK or KO, while an unknown path gives 404, another method 405 and any RuntimeException
 * 400. Answers are built as fresh objects that point back at this server's own img, share and
 * cinema addresses, and the GET side draws each image as one flat colour in the size its kind
 * names. rate changes the vote counts inside the parsed data itself, so later list and detail
 * answers reflect those votes.
 */
public class MovieService {

    private final JsonObject data;
    private final Map<Integer, JsonObject> movies = new HashMap<>();
    private final Map<Integer, JsonObject> people = new HashMap<>();
    private final Map<Integer, JsonObject> genres = new HashMap<>();
    private final HttpServer server;

    public MovieService(int port, Reader dataFile) throws IOException {
        data = new JsonParser().parse(dataFile).getAsJsonObject();
        index(data.getAsJsonArray("movies"), movies);
        index(data.getAsJsonArray("people"), people);
        index(data.getAsJsonArray("genres"), genres);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the service with the movies.json it ships, on the port (0 for a free one).
     */
    public static MovieService start(int port) throws IOException {
        try (Reader reader = new InputStreamReader(MovieService.class.getResourceAsStream("movies.json"), StandardCharsets.UTF_8)) {
            return new MovieService(port, reader);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MovieService service;
        if (args.length > 1) {
            try (Reader reader = new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8)) {
                service = new MovieService(port, reader);
            }
        } else {
            service = start(port);
        }
        System.out.println("Movie service at " + service.getUrl());
    }

    /**
     * The base address, with the trailing slash the app's paths are appended to.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void index(JsonArray array, Map<Integer, JsonObject> map) {
        for (JsonElement e : array) {
            map.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("POST".equals(ex.getRequestMethod())) {
                JsonObject answer = answer(path, readRequest(ex));
                if (answer == null) {
                    send(ex, 404, "text/plain", "Not found");
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.toString());
                }
            } else if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
            } else {
                send(ex, 405, "text/plain", "Method not allowed");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "Bad request: " + e);
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        switch (path) {
            case "config":
                return config();
            case "movie/list":
                return list(string(request, "type"));
            case "movie/detail":
                return detail(integer(request, "id"));
            case "movie/videos":
                return videos(integer(request, "idMovie"));
            case "movie/cinemaNearbyList":
                return cinemas(integer(request, "idMovie"), number(request, "lat"), number(request, "lon"));
            case "cast/movieList":
                return castMovies(integer(request, "idCast"));
            case "movie/rate":
                return rate(integer(request, "idMovie"), integer(request, "idRate"), integer(request, "idRateLast"));
            default:
                return null;
        }
    }

    /**
     * The latest edition that has started by today, or none.
     */
    private JsonObject config() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        JsonObject current = null;
        for (JsonElement e : data.getAsJsonArray("editions")) {
            String start = string(e.getAsJsonObject(), "strDateStart");
            if (start.compareTo(today) <= 0 && (current == null || start.compareTo(string(current, "strDateStart")) > 0)) {
                current = e.getAsJsonObject();
            }
        }
        JsonObject answer = ok();
        answer.add("edition", current);
        return answer;
    }

    private JsonObject list(String type) {
        JsonArray ids = data.getAsJsonObject("lists").getAsJsonArray(type);
        if (ids == null) {
            return ko("No existe la lista " + type);
        }
        JsonArray array = new JsonArray();
        for (JsonElement id : ids) {
            array.add(movie(movies.get(id.getAsInt()), false));
        }
        JsonObject answer = ok();
        answer.add("array", array);
        return answer;
    }

    private JsonObject detail(int id) {
        if (!movies.containsKey(id)) {
            return noMovie(id);
        }
        JsonObject answer = ok();
        answer.add("movie", movie(movies.get(id), true));
        return answer;
    }

    private JsonObject videos(int idMovie) {
        if (!movies.containsKey(idMovie)) {
            return noMovie(idMovie);
        }
        JsonArray array = new JsonArray();
        for (JsonElement e : movies.get(idMovie).getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject video = new JsonObject();
            video.add("id", v.get("id"));
            video.addProperty("idMovie", idMovie);
            video.add("strTitle", v.get("strTitle"));
            video.addProperty("strUrlVideo", "https://www.youtube.com/watch?v=" + string(v, "youtube"));
            video.add("strType", v.get("strType"));
            video.add("duration", v.get("duration"));
            array.add(video);
        }
        JsonObject answer = ok();
        answer.add("array", array);
        return answer;
    }

    /**
     * The cinemas that show the movie, nearest first, each with its distance in km.
     */
    private JsonObject cinemas(int idMovie, final double lat, final double lon) {
        if (!movies.containsKey(idMovie)) {
            return noMovie(idMovie);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("cinemas")) {
            JsonObject c = e.getAsJsonObject();
            if (c.getAsJsonArray("movies").contains(new JsonPrimitive(idMovie))) {
                JsonObject cinema = new JsonObject();
                cinema.add("id", c.get("id"));
                cinema.add("strNameShort", c.get("strNameShort"));
                cinema.add("room", c.get("room"));
                cinema.addProperty("strUrl", getUrl() + "cinema/" + c.get("id").getAsInt());
                cinema.add("lat", c.get("lat"));
                cinema.add("lon", c.get("lon"));
                double km = distance(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble());
                cinema.addProperty("distance", Math.round(km * 100) / 100.0);
                found.add(cinema);
            }
        }
        Collections.sort(found, (a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray array = new JsonArray();
        for (JsonObject cinema : found) {
            array.add(cinema);
        }
        JsonObject answer = ok();
        answer.add("array", array);
        return answer;
    }

    /**
     * The movies a person directed or plays in, newest first.
     */
    private JsonObject castMovies(int idCast) {
        if (!people.containsKey(idCast)) {
            return ko("No existe la persona " + idCast);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : movies.values()) {
            String character = m.get("director").getAsInt() == idCast ? "Director" : null;
            for (JsonElement e : m.getAsJsonArray("cast")) {
                if (character == null && e.getAsJsonArray().get(0).getAsInt() == idCast) {
                    character = e.getAsJsonArray().get(1).getAsString();
                }
            }
            if (character != null) {
                int id = m.get("id").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("idMovie", id);
                item.addProperty("idCast", idCast);
                item.add("strTitle", m.get("strTitle"));
                item.addProperty("strUrlPosterThumb", image("thumb", id));
                item.addProperty("strCharacter", character);
                item.add("strDate", m.get("strDate"));
                found.add(item);
            }
        }
        Collections.sort(found, (a, b) -> string(b, "strDate").compareTo(string(a, "strDate")));
        JsonArray array = new JsonArray();
        for (JsonObject item : found) {
            array.add(item);
        }
        JsonObject answer = ok();
        answer.add("array", array);
        return answer;
    }

    /**
     * Stores the vote (1 to 5), taking back the previous one, and answers the movie's new rate.
     */
    private JsonObject rate(int idMovie, int idRate, int idRateLast) {
        if (!movies.containsKey(idMovie)) {
            return noMovie(idMovie);
        }
        if (idRate < 1 || idRate > 5) {
            return ko("Voto no válido: " + idRate);
        }
        JsonArray votes = movies.get(idMovie).getAsJsonArray("votes");
        if (idRateLast >= 1 && idRateLast <= 5 && votes.get(idRateLast - 1).getAsInt() > 0) {
            votes.set(idRateLast - 1, new JsonPrimitive(votes.get(idRateLast - 1).getAsInt() - 1));
        }
        votes.set(idRate - 1, new JsonPrimitive(votes.get(idRate - 1).getAsInt() + 1));
        JsonObject answer = ok();
        addRate(answer, votes);
        return answer;
    }

    private JsonObject movie(JsonObject m, boolean full) {
        int id = m.get("id").getAsInt();
        JsonObject movie = new JsonObject();
        movie.addProperty("id", id);
        movie.add("strTitle", m.get("strTitle"));
        movie.addProperty("strUrlBackdrop", image("backdrop", id));
        movie.addProperty("strUrlPoster", image("poster", id));
        movie.addProperty("strUrlPosterThumb", image("thumb", id));
        movie.add("strDate", m.get("strDate"));
        JsonObject director = new JsonObject();
        director.add("id", m.get("director"));
        director.add("strName", people.get(m.get("director").getAsInt()).get("strName"));
        movie.add("director", director);
        JsonArray arrayGenre = new JsonArray();
        for (JsonElement g : m.getAsJsonArray("genres")) {
            arrayGenre.add(genres.get(g.getAsInt()));
        }
        movie.add("genre", arrayGenre.get(0));
        movie.add("arrayGenre", arrayGenre);
        addRate(movie, m.getAsJsonArray("votes"));
        if (full) {
            movie.add("duration", m.get("duration"));
            movie.add("strHtmlSynopsis", m.get("strHtmlSynopsis"));
            // The link's second-to-last segment names the movie in the form the app's deep link reads.
            String code = (id * 23) + ";" + string(m, "strTitle");
            movie.addProperty("strUrlShare", getUrl() + "share/"
                    + Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8)) + "/" + id);
            movie.addProperty("hasVideos", m.getAsJsonArray("videos").size() > 0);
            JsonArray images = new JsonArray();
            for (int i = 1; i <= m.get("images").getAsInt(); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("urlImg", image("still", id + "-" + i));
                image.addProperty("strUrlThumb", image("stillthumb", id + "-" + i));
                images.add(image);
            }
            movie.add("arrayImg", images);
            JsonArray cast = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("cast")) {
                int idCast = e.getAsJsonArray().get(0).getAsInt();
                JsonObject person = new JsonObject();
                person.addProperty("id", idCast);
                person.add("strName", people.get(idCast).get("strName"));
                person.addProperty("strUrlImg", image("cast", idCast));
                person.add("strCharacter", e.getAsJsonArray().get(1));
                person.addProperty("strUrlThumb", image("castthumb", idCast));
                cast.add(person);
            }
            movie.add("arrayCast", cast);
        }
        return movie;
    }

    /**
     * Votes are counts for 1 to 5, worth 2 to 10 points: rate is the mean (-1 without votes),
     * idRate its level 1 to 5 and strRate the number of votes (empty without votes).
     */
    private static void addRate(JsonObject o, JsonArray votes) {
        int count = 0;
        double points = 0;
        for (int level = 1; level <= 5; level++) {
            count += votes.get(level - 1).getAsInt();
            points += votes.get(level - 1).getAsInt() * level * 2;
        }
        double rate = count == 0 ? -1 : Math.round(points / count * 100) / 100.0;
        o.addProperty("idRate", count == 0 ? 0 : Math.max(1, Math.min(5, (int) Math.round(rate / 2))));
        o.addProperty("strRate", count == 0 ? "" : String.valueOf(count));
        o.addProperty("rate", rate);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String image(String kind, Object name) {
        return getUrl() + "img/" + kind + "/" + name + ".png";
    }

    /**
     * img/<kind>/<name>.png: a plain image of the kind's size, its colour taken from the path;
     * share/<code>/<id>: the page of a movie; cinema/<id>: the page of a cinema.
     */
    private void get(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("img") && parts[2].endsWith(".png") && size(parts[1]) != null) {
            int[] size = size(parts[1]);
            BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[size[0] * size[1]];
            Arrays.fill(pixels, 0x404040 | (path.hashCode() & 0xBFBFBF));
            image.setRGB(0, 0, size[0], size[1], pixels, 0, size[0]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (parts.length == 3 && parts[0].equals("share") && movies.containsKey(Integer.parseInt(parts[2]))) {
            JsonObject m = movies.get(Integer.parseInt(parts[2]));
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + string(m, "strTitle") + "</h1>"
                    + string(m, "strHtmlSynopsis") + "</body></html>");
        } else if (parts.length == 2 && parts[0].equals("cinema")) {
            for (JsonElement e : data.getAsJsonArray("cinemas")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsInt() == Integer.parseInt(parts[1])) {
                    StringBuilder page = new StringBuilder("<html><body><h1>" + string(c, "strNameShort") + "</h1><ul>");
                    for (JsonElement id : c.getAsJsonArray("movies")) {
                        page.append("<li>").append(string(movies.get(id.getAsInt()), "strTitle")).append("</li>");
                    }
                    send(ex, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
                    return;
                }
            }
            send(ex, 404, "text/plain", "Not found");
        } else {
            send(ex, 404, "text/plain", "Not found");
        }
    }

    private static int[] size(String kind) {
        switch (kind) {
            case "poster":
            case "cast":
                return new int[]{300, 450};
            case "thumb":
            case "castthumb":
                return new int[]{100, 150};
            case "backdrop":
            case "still":
                return new int[]{640, 360};
            case "stillthumb":
                return new int[]{160, 90};
            default:
                return null;
        }
    }

    /**
     * The JSON body, or for multipart/form-data the JSON in its field "json".
     */
    private static JsonObject readRequest(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            text = "";
            for (String part : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"json\"")) {
                    String value = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                    text = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
        }
        JsonElement json = text.trim().isEmpty() ? null : new JsonParser().parse(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "OK");
        answer.addProperty("strMsg", "");
        return answer;
    }

    private static JsonObject ko(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "KO");
        answer.addProperty("strMsg", message);
        return answer;
    }

    private static JsonObject noMovie(int id) {
        return ko("No existe la película " + id);
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static int integer(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    private static double number(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
    }
}
