package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend servers, which can't be had: the task and
 * order server (paths under /app-server/) and the main server (paths under
 * /app/v1/). One server per JVM listens on 127.0.0.1, port 80 for http and
 * 443 for https, answers for every host name the app uses (stubs/hosts) by
 * path alone, and computes its answers from data kept in memory, loaded from
 * stubs/seed.json and changed by the app's writes.
 *
 * Test hooks: POST /test/reset reloads the seed; GET /test/state returns the
 * data as JSON; POST /test/state replaces it with a body of the same shape.
 */
public final class BackendServer {

    public static final String STARTED = "backend.server.started";
    public static final String PASSWORD = "backendpass";

    private static final String[][] ROUTES = {
        {"GET", "/app-server/v1/app/orderList"},
        {"GET", "/app-server/v1/app/selectParticulars"},
        {"POST", "/app-server/v1/app/submitOrderSn"},
        {"GET", "/app-server/v1/app/selectTbLink"},
        {"POST", "/app-server/v1/file/upload"},
        {"POST", "/app-server/v1/app/updateAuditImg"},
        {"GET", "/app-server/v1/app/AppWithdrawDetails"},
        {"PUT", "/app-server/v1/app/AppWithdraw"},
        {"GET", "/app-server/v1/app/bankList"},
        {"POST", "/app-server/v1/app/bindBank"},
        {"GET", "/app-server/v1/app/statisticsMoneyInfo"},
        {"GET", "/app-server/v1/app/selectWithdrawDeposit"},
        {"GET", "/app/v1/goods/catList"},
        {"GET", "/app/v1/activity/details"},
        {"GET", "/app/v1/system/searchConfig"},
        {"GET", "/app/v1/system/newPatternUrl"},
        {"GET", "/app/v1/buyer/remainNumber"},
    };

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private BackendServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server unless this JVM already has it. The guard is a system
     * property and the lock an interned string, both shared by every class
     * loader, so each Robolectric sandbox sees the same server.
     */
    public static void startOnce() {
        synchronized (STARTED.intern()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                start();
                System.setProperty(STARTED, "true");
            } catch (BindException e) {
                if (!alreadyServing()) {
                    throw new IllegalStateException("ports 80/443 of 127.0.0.1 are taken", e);
                }
                System.setProperty(STARTED, "elsewhere");
            } catch (Exception e) {
                throw new IllegalStateException("backend server did not start", e);
            }
        }
    }

    private static void start() throws Exception {
        final BackendStore store = new BackendStore(new File(System.getProperty("backend.seed", "stubs/seed.json")));
        SSLContext tls = tls(new File(System.getProperty("backend.keystore", "target/backend.jks")));
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        final HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(store, exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        };
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.createContext("/", handler);
        https.createContext("/", handler);
        http.setExecutor(pool);
        https.setExecutor(pool);
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                http.start();
                https.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext tls(File keystore) throws Exception {
        if (!keystore.isFile()) {
            throw new IllegalStateException("no keystore at " + keystore.getAbsolutePath());
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keystore);
        try {
            keys.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static boolean alreadyServing() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/test/ping").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200 && "backend".equals(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
    }

    private static void serve(BackendStore store, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        Map<String, String> p = new HashMap<String, String>();
        form(exchange.getRequestURI().getRawQuery(), p);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }

        if (path.startsWith("/files/") && method.equals("GET")) {
            String name = path.substring("/files/".length());
            byte[] bytes = store.file(name);
            if (bytes == null) {
                notFound(store, exchange, path);
            } else {
                String mime = URLConnection.guessContentTypeFromName(name);
                send(exchange, 200, mime == null ? "application/octet-stream" : mime, bytes);
            }
            return;
        }
        if (path.startsWith("/test/")) {
            admin(store, exchange, method, path, new String(body, StandardCharsets.UTF_8));
            return;
        }

        String route = null;
        String wanted = null;
        for (String[] r : ROUTES) {
            if (path.endsWith(r[1])) {
                wanted = r[0];
                route = r[1];
            }
        }
        if (route == null) {
            notFound(store, exchange, path);
            return;
        }
        if (!method.equals(wanted)) {
            exchange.getResponseHeaders().set("Allow", wanted);
            JsonObject error = new JsonObject();
            error.addProperty("status", 405);
            error.addProperty("error", "Method Not Allowed");
            error.addProperty("path", path);
            json(store, exchange, 405, error);
            return;
        }
        JsonObject out;
        if (route.endsWith("/orderList")) {
            out = store.orderList(p);
        } else if (route.endsWith("/selectParticulars")) {
            out = store.particulars(p);
        } else if (route.endsWith("/submitOrderSn")) {
            out = store.submitOrderSn(p);
        } else if (route.endsWith("/selectTbLink")) {
            out = store.tbLink(p);
        } else if (route.endsWith("/upload")) {
            String[] file = new String[1];
            byte[] bytes = type.startsWith("multipart/") ? multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body, p, file) : null;
            out = store.upload(file[0], bytes);
        } else if (route.endsWith("/updateAuditImg")) {
            out = store.updateAuditImg(p);
        } else if (route.endsWith("/AppWithdrawDetails")) {
            out = store.withdrawDetails(p);
        } else if (route.endsWith("/AppWithdraw")) {
            out = store.withdraw(p);
        } else if (route.endsWith("/bankList")) {
            out = store.bankList();
        } else if (route.endsWith("/bindBank")) {
            out = store.bindBank(p);
        } else if (route.endsWith("/statisticsMoneyInfo")) {
            out = store.teamIncome(p);
        } else if (route.endsWith("/selectWithdrawDeposit")) {
            out = store.withdrawRecords(p);
        } else if (route.endsWith("/catList")) {
            out = store.categories();
        } else if (route.endsWith("/activity/details")) {
            out = store.activity(p);
        } else if (route.endsWith("/searchConfig")) {
            out = store.searchConfig();
        } else if (route.endsWith("/newPatternUrl")) {
            out = store.newPattern();
        } else {
            out = store.remainNumber(p);
        }
        json(store, exchange, 200, out);
    }

    private static void admin(BackendStore store, HttpExchange exchange, String method, String path, String body)
            throws IOException {
        if (path.equals("/test/ping") && method.equals("GET")) {
            send(exchange, 200, "text/plain;charset=UTF-8", "backend".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/test/reset") && method.equals("POST")) {
            store.reset();
            json(store, exchange, 200, BackendStore.result(BackendStore.OK, "reset", null));
        } else if (path.equals("/test/state") && method.equals("GET")) {
            json(store, exchange, 200, store.state());
        } else if (path.equals("/test/state") && method.equals("POST")) {
            store.replace(store.gson.fromJson(body, JsonObject.class));
            json(store, exchange, 200, BackendStore.result(BackendStore.OK, "replaced", null));
        } else {
            notFound(store, exchange, path);
        }
    }

    /** Puts the text parts into p and returns the first file part (its file name in fileName[0]). */
    private static byte[] multipart(String contentType, byte[] body, Map<String, String> p, String[] fileName) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return null;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, blank, start);
            int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + blank.length);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, end);
            Matcher name = PART_NAME.matcher(headers);
            Matcher filename = PART_FILE.matcher(headers);
            if (filename.find()) {
                if (file == null) {
                    file = content;
                    fileName[0] = filename.group(1);
                }
            } else if (name.find()) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = end + 2;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void form(String encoded, Map<String, String> p) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.put(key, value);
        }
    }

    private static void notFound(BackendStore store, HttpExchange exchange, String path) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", 404);
        error.addProperty("error", "Not Found");
        error.addProperty("path", path);
        json(store, exchange, 404, error);
    }

    private static void json(BackendStore store, HttpExchange exchange, int status, JsonElement value) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", store.gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
