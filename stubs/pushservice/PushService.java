/*
 * Stand-in for the push-notifications web service that com.alletia.spushnotifications talks to
 * (the real one is not in the tree). An HTTP server on 127.0.0.1 that keeps its data in a JSON file
 * (the shipped stubs/pushservice/push-data.json is copied to the working file on first start) and
 * writes every change back to it. It only answers the library; it sends no push messages (FCM does
 * that, and a test or the start command plays FCM's part).
 *
 * Protocol. The library reaches it through PreferencesSPush.getWSBaseUrl (system property
 * "spushnotifications.wsUrl"), e.g. "http://127.0.0.1:8091/". Every call is a POST of a UTF-8 JSON
 * object to base + path; every answer is a JSON object with "result" ("OK" or "KO") and "strMsg"
 * (the error text on KO). "did" is the device id that device/register hands out.
 *   device/register   {token, did (optional), enabled} -> {did}
 *                     a known did or token keeps its device; the token and the global switch are stored
 *   notification/list {did}      -> {total, array: [{id, strDescripcio, strDate (yyyyMMddHHmmss),
 *                                    strCode, strValue, urlImg, isNew}]}, newest first; isNew is per
 *                                    device (every notification is new for an unknown did)
 *   notification/read {did, id}  -> the list as above, after marking notification id read for did
 *   category/list     {did}      -> {total, array: [{id, strTitle, enabled}]}, enabled per device
 *   category/config   {did, id, enabled} -> {id}, after switching category id on or off for did
 *   GET img/<file>               -> an image shipped in stubs/pushservice/img (notification images;
 *                                    urlImg relative paths are answered as absolute URLs)
 * An unknown did (except where said), notification or category answers "KO" with a message.
 *
 * Start: PushService.main([port, 0 or none for a free one] [data file, default
 * target/push-data.json]); it prints the base URL.
 */
package pushservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushService {

    public static final File SHIPPED_DIR = new File("stubs/pushservice");

    static class Data {
        List<Category> categories = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
    }

    static class Category {
        int id;
        String strTitle;
    }

    static class Notification {
        int id;
        String strDescripcio;
        String strDate;
        String strCode;
        String strValue;
        String urlImg;
    }

    static class Device {
        String did;
        String token;
        boolean enabled = true;
        List<Integer> disabledCategories = new ArrayList<>();
        List<Integer> read = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final File dataFile;
    private final Data data;
    private final HttpServer server;

    private PushService(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        if (!dataFile.exists()) {
            File parent = dataFile.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            Files.copy(new File(SHIPPED_DIR, "push-data.json").toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on the given port (0: a free one) with its data in dataFile. */
    public static PushService start(int port, File dataFile) throws IOException {
        return new PushService(port, dataFile);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File file = new File(args.length > 1 ? args[1] : "target/push-data.json");
        System.out.println("Push service: " + start(port, file).getBaseUrl() + " (data: " + file + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/") && "GET".equals(exchange.getRequestMethod())) {
                File image = new File(new File(SHIPPED_DIR, "img"), new File(path).getName());
                if (!image.isFile()) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                }
                return;
            }
            JsonObject request = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            if (request == null) request = new JsonObject();
            Map<String, Object> answer;
            synchronized (this) {
                answer = answer(path, request);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Map<String, Object> answer = ko(String.valueOf(e.getMessage()));
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String path, JsonObject request) throws IOException {
        Device device = findDevice(string(request, "did"));
        switch (path) {
            case "device/register": {
                String token = string(request, "token");
                if (token == null || token.isEmpty()) return ko("No token");
                if (device == null) {
                    for (Device d : data.devices) {
                        if (token.equals(d.token)) device = d;
                    }
                }
                if (device == null) {
                    device = new Device();
                    device.did = Integer.toString(data.devices.size() + 1);
                    data.devices.add(device);
                }
                device.token = token;
                device.enabled = !request.has("enabled") || request.get("enabled").getAsBoolean();
                save();
                Map<String, Object> answer = ok();
                answer.put("did", device.did);
                return answer;
            }
            case "notification/read": {
                if (device == null) return ko("Unknown device");
                int id = request.get("id").getAsInt();
                if (findNotification(id) == null) return ko("Unknown notification " + id);
                if (!device.read.contains(id)) {
                    device.read.add(id);
                    save();
                }
                return notifications(device);
            }
            case "notification/list":
                return notifications(device);
            case "category/list": {
                List<Map<String, Object>> array = new ArrayList<>();
                for (Category category : data.categories) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", category.id);
                    item.put("strTitle", category.strTitle);
                    item.put("enabled", device == null || !device.disabledCategories.contains(category.id));
                    array.add(item);
                }
                return list(array);
            }
            case "category/config": {
                if (device == null) return ko("Unknown device");
                int id = request.get("id").getAsInt();
                if (findCategory(id) == null) return ko("Unknown category " + id);
                device.disabledCategories.remove(Integer.valueOf(id));
                if (!request.get("enabled").getAsBoolean()) device.disabledCategories.add(id);
                save();
                Map<String, Object> answer = ok();
                answer.put("id", id);
                return answer;
            }
            default:
                return null;
        }
    }

    /** Newest first, by strDate. */
    private Map<String, Object> notifications(Device device) {
        List<Notification> sorted = new ArrayList<>(data.notifications);
        sorted.sort((a, b) -> b.strDate.compareTo(a.strDate));
        List<Map<String, Object>> array = new ArrayList<>();
        for (Notification notification : sorted) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", notification.id);
            item.put("strDescripcio", notification.strDescripcio);
            item.put("strDate", notification.strDate);
            item.put("strCode", notification.strCode);
            item.put("strValue", notification.strValue);
            String url = notification.urlImg;
            item.put("urlImg", url == null || url.isEmpty() || url.contains("://") ? url : getBaseUrl() + url);
            item.put("isNew", device == null || !device.read.contains(notification.id));
            array.add(item);
        }
        return list(array);
    }

    private Map<String, Object> list(List<Map<String, Object>> array) {
        Map<String, Object> answer = ok();
        answer.put("total", array.size());
        answer.put("array", array);
        return answer;
    }

    private Device findDevice(String did) {
        for (Device device : data.devices) {
            if (device.did.equals(did)) return device;
        }
        return null;
    }

    private Notification findNotification(int id) {
        for (Notification notification : data.notifications) {
            if (notification.id == id) return notification;
        }
        return null;
    }

    private Category findCategory(int id) {
        for (Category category : data.categories) {
            if (category.id == id) return category;
        }
        return null;
    }

    private static String string(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "OK");
        answer.put("strMsg", "");
        return answer;
    }

    private static Map<String, Object> ko(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "KO");
        answer.put("strMsg", message);
        return answer;
    }

    /** Writes the data file whole, so that a reader never sees it half written. */
    private void save() throws IOException {
        File temporary = new File(dataFile.getPath() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temporary.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(data, writer);
        }
        Files.move(temporary.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
