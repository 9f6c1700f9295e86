// Stand-in back end (stubs/server) for the app's servers, which cannot be had: one HTTP server on 127.0.0.1
// at the port of the setting server.address, answering every channel the app calls from an
// in-memory store loaded from stubs/server/seed.json.
//
// Paths: /wpt/PlatformBase gateway, /control/* control platform, /ws/<name>.asmx SOAP,
// /ngiam/v1/sdk/mobile/* SDK REST, /photos/..., /images/*, /files/*, /download/* files and images,
// /h5/<name>.html pages.
//
// Settings (system properties): server.address (host:port, default 127.0.0.1:18080), server.seed (seed file,
// default stubs/server/seed.json), server.appKey (default src/main/assets/AppKey.xml), server.signinAccount
// (the account the SDK sign-in stands for; default the seed's signinAccount), server.sessionKeys ("empty":
// gateway sessions get empty AES keys, so replies travel as plain text), server.log ("true": one line per call).
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    private static StubServer instance;
    private final Store store;
    private final String address;

    private StubServer(Store store, String address) {
        this.store = store;
        this.address = address;
    }

    /**
     * Starts the server once per JVM and returns it; later calls (from any class loader, e.g. each
     * Robolectric sandbox) return a handle on the same server and the same store.
     */
    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName("stubserver:type=StubServer");
            if (!beans.isRegistered(name)) {
                String address = System.getProperty("server.address", "127.0.0.1:18080");
                int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
                Store store = Store.load(Paths.get(System.getProperty("server.seed", "stubs/server/seed.json")),
                        "http://" + address);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                http.createContext("/", new Dispatcher(store, address, Ciphers.AppKey.load())::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes the daemon flag of the thread that starts it: no test JVM waits on it
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                beans.registerMBean(new StandardMBean(new Shared(store.root(), address), SharedMBean.class), name);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) beans.getAttribute(name, "Data");
            instance = new StubServer(new Store(data), (String) beans.getAttribute(name, "Address"));
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in back end did not start", e);
        }
    }

    /** The store; lock store.lock() around reads that must not interleave with a request. */
    public Store store() {
        return store;
    }

    /** host:port, as in server.address. */
    public String address() {
        return address;
    }

    /** Full URL of a path on this server, e.g. url("/h5/allstaff.html"). */
    public String url(String path) {
        return "http://" + address + path;
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in back end at " + start().url("/"));
        Thread.currentThread().join();
    }

    /** JVM-wide registry entry: plain JDK values only, readable from every class loader. */
    public interface SharedMBean {
        Map<String, Object> getData();

        String getAddress();
    }

    static final class Shared implements SharedMBean {
        private final Map<String, Object> data;
        private final String address;

        Shared(Map<String, Object> data, String address) {
            this.data = data;
            this.address = address;
        }

        @Override
        public Map<String, Object> getData() {
            return data;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }

    /** Routes each request to its channel; requests run one at a time against the store. */
    private static final class Dispatcher {
        private final Store store;
        private final Gateway gateway;
        private final Soap soap;
        private final Control control;
        private final Sdk sdk;
        private final Media media;

        Dispatcher(Store store, String address, Ciphers.AppKey appKey) {
            Routes routes = Routes.all();
            this.store = store;
            this.gateway = new Gateway(store, routes, appKey, "http://" + address);
            this.soap = new Soap(store, routes, "http://" + address);
            this.control = new Control(store);
            this.sdk = new Sdk(store);
            this.media = new Media(store);
        }

        void handle(HttpExchange x) throws IOException {
            int status = 404;
            String type = "text/plain; charset=utf-8";
            byte[] out = "not found".getBytes(StandardCharsets.UTF_8);
            try {
                String path = x.getRequestURI().getPath();
                String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object[] reply = null;
                synchronized (store.lock()) {
                    if (path.equals("/wpt/PlatformBase")) {
                        reply = xml(gateway.handle(form(body), x.getRequestHeaders().getFirst("ServiceSoapHeader")));
                    } else if (path.startsWith("/control/")) {
                        Map<String, String> f = form(x.getRequestURI().getRawQuery());
                        f.putAll(form(body));
                        reply = xml(control.handle(path, f));
                    } else if (path.startsWith("/ws/") && path.endsWith(".asmx")) {
                        reply = xml(soap.handle(path.substring(4, path.length() - 5), body));
                    } else if (path.startsWith("/ngiam/")) {
                        Object[] r = sdk.handle(path.substring("/ngiam".length()), body);
                        reply = new Object[] {r[0], "application/json; charset=utf-8",
                                String.valueOf(r[1]).getBytes(StandardCharsets.UTF_8)};
                    } else {
                        reply = media.get(path);
                    }
                }
                if (reply != null) {
                    status = (Integer) reply[0];
                    type = (String) reply[1];
                    out = (byte[]) reply[2];
                }
                if (Boolean.getBoolean("server.log")) {
                    System.out.println("stubserver: " + x.getRequestMethod() + " " + path + " -> " + status);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                status = 500;
                out = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(out);
            }
        }

        private static Object[] xml(String text) {
            return new Object[] {200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)};
        }

        static Map<String, String> form(String text) {
            Map<String, String> m = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) {
                return m;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return m;
        }
    }
}
