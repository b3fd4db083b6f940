// Stand-in for the app's backend service: the HTTP (80) and HTTPS (443) front on 127.0.0.1 and the
// {"state","message","data"} envelope. Args: <server.p12> <data dir>. Records live in Api, in memory.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[1]);
        Api api = new Api(load(data.resolve("config.json")), load(data.resolve("customer.json")));
        HttpHandler handler = ex -> answer(api, ex);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());

        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[0]))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());

        http.start();
        https.start();
        System.out.println("stub server ready");
    }

    private static JSONObject load(Path file) throws IOException {
        return JSON.parseObject(Files.readString(file), Feature.OrderedField);
    }

    /** Every call answers HTTP 200 with the envelope; paths like "//locate/api/..." are normalised. */
    private static void answer(Api api, HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String target = ex.getRequestURI().toString(); // as sent: "//locate/..." would parse as an authority
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        JSONObject envelope = new JSONObject();
        try {
            query(q < 0 ? null : target.substring(q + 1), params);
            query(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
            Object data;
            synchronized (api) {
                data = api.handle(path, params);
            }
            envelope.put("state", 200);
            envelope.put("message", "success");
            envelope.put("data", data);
        } catch (Api.Fail f) {
            envelope.put("state", f.state);
            envelope.put("message", f.getMessage());
            envelope.put("data", null);
        } catch (Exception e) {
            System.err.println(path + " " + params + ": " + e);
            envelope.put("state", 400);
            envelope.put("message", "参数错误");
            envelope.put("data", null);
        }
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Reads "a=1&b=2" (UTF-8); of a repeated name the first value counts. */
    private static void query(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }
}
