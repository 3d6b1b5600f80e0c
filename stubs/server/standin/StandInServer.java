// Stand-in for the two servers the app talks to, which can't be reached from here: the data-report
// server (AppWsSDK.URL, paths under /report/) and the game server (SDKConfig.gameUrl(), paths under
// /api/). A JDK HTTP server on 127.0.0.1 that answers from each request and keeps every request for
// the tests to read. Runnable alone: java standin.StandInServer [port].
package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** One request: its path without the leading slash, e.g. "report/open", and its JSON body. */
    public static class Request {
        public final String path;
        public final Map body;

        Request(String path, Map body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    /** Starts on the given port of 127.0.0.1; 0 picks a free one. */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("appws.url=" + s.url("report") + " game.url=" + s.url("api"));
    }

    /** The base URL of one of the two servers: "report" or "api". */
    public String url(String server) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/" + server + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void clear() {
        requests.clear();
    }

    /** The bodies of the requests to path, in the order they came. */
    public synchronized List<Map> bodies(String path) {
        List<Map> bodies = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    /** Waits up to 10 s for count requests to path and gives their bodies, or fewer on timeout. */
    public synchronized List<Map> await(String path, int count) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (bodies(path).size() < count && System.nanoTime() < end) {
            wait(100);
        }
        return bodies(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map body;
        try (InputStream in = exchange.getRequestBody()) {
            Object parsed = JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            body = parsed instanceof Map ? (Map) parsed : new HashMap();
        }
        synchronized (this) {
            requests.add(new Request(path, body));
            notifyAll();
        }
        Map reply = new HashMap();
        if (path.startsWith("report/")) {
            Map result = new HashMap();
            if (path.equals("report/open")) {
                result.put("agent_id", String.valueOf(body.get("parent_pack_id")));
            }
            reply.put("code", 200);
            reply.put("result", result);
        } else if (path.startsWith("api/")) {
            reply.put("code", 0);
            reply.put("data", gameData(path.substring("api/".length()), body));
        }
        byte[] bytes = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.isEmpty() ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map gameData(String path, Map body) {
        Map data = new HashMap();
        if (path.equals("user/wx_login")) {
            Object code = body.get("code");
            Map userInfo = new HashMap();
            userInfo.put("active_openid", "openid_" + code);
            userInfo.put("unionid", "unionid_" + code);
            data.put("user_info", userInfo);
        } else if (path.equals("user/data")) {
            Map setting = new HashMap();
            setting.put("a_video_limit", 20);
            setting.put("b_video_limit", 30);
            data.put("game_setting", setting);
            data.put("timestemp", System.currentTimeMillis());
        } else {
            data = body;
        }
        return data;
    }
}
