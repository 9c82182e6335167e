// Stand-in for the SDK's server, which cannot be had here. A small local server on MockWebServer
// that the tests and the start example reach through JVM proxy settings (the code's hosts stay as
// written): it decodes each request's Base64 `data`, checks its sign with the game's key, and answers
// every endpoint the SDK calls from its input and its own state (devices, accounts, wallets, coupons,
// orders). Orders stay unpaid until a wallet pays them or a test marks them paid.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StubSdkServer extends Dispatcher {
    /** The one https host the SDK calls. */
    public static final String HTTPS_HOST = "sdk.sample-game.example";

    public static class Order {
        public final String userId;
        public final double amount;
        public String status = "unpaid";

        Order(String userId, double amount) {
            this.userId = userId;
            this.amount = amount;
        }
    }

    private final MockWebServer http = new MockWebServer();
    private MockWebServer https;
    private final Map<String, String> gameKeys = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();       // device key -> deviceId
    private final List<String> syncedDevices = new ArrayList<>();
    private final Map<String, String[]> accounts = new HashMap<>();    // userName -> {userId, password}
    private final Map<String, double[]> balances = new HashMap<>();    // userId -> {balance}
    private final Map<String, String> payPasswords = new HashMap<>();  // userId -> pay password
    private final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Each request served, as "PATH CODE". */
    public final List<String> served = new CopyOnWriteArrayList<>();
    /** Each analytics event reported to /sdk/sync/toutiao, as "EVENT:OUT_TRADE_NO". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public String wx = "H5";
    public int adsSyncStatus = 1;
    public double discount = 10;

    /** Starts the server and points the JVM's http proxy at it. */
    public void start() throws IOException {
        http.setDispatcher(this);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
    }

    /** Serves the https host too: https proxy, a certificate for the host, and a trust store holding it. */
    public void startHttps() throws IOException, GeneralSecurityException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HTTPS_HOST).build();
        https = new MockWebServer();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getMethod().equals("CONNECT") ? new MockResponse() : StubSdkServer.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        https.start();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stub", certificate.certificate());
        File file = File.createTempFile("stub-truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "stubpass".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
    }

    public void stop() throws IOException {
        http.shutdown();
        if (https != null) {
            https.shutdown();
        }
    }

    public void addGame(String gameId, String key) {
        gameKeys.put(gameId, key);
    }

    /** Adds an account and answers its userId. */
    public synchronized String addAccount(String userName, String password) {
        String userId = String.valueOf(1000 + accounts.size());
        accounts.put(userName, new String[]{userId, password});
        return userId;
    }

    public synchronized void setWallet(String userId, double balance, String payPassword) {
        balances.put(userId, new double[]{balance});
        payPasswords.put(userId, payPassword);
    }

    public synchronized double balance(String userId) {
        return balances.get(userId)[0];
    }

    public synchronized void addCoupon(String userId, String id, String name, double price) {
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("id", id);
        coupon.put("name", name);
        coupon.put("price", price);
        coupons.computeIfAbsent(userId, k -> new ArrayList<>()).add(coupon);
    }

    public synchronized void markPaid(String outTradeNo) {
        orders.get(outTradeNo).status = "paid";
    }

    public synchronized Order lastOrder() {
        return orders.get(lastOutTradeNo());
    }

    public synchronized String lastOutTradeNo() {
        String last = null;
        for (String outTradeNo : orders.keySet()) {
            last = outTradeNo;
        }
        return last;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = HttpUrl.parse(request.getRequestLine().split(" ")[1]);
        if (url == null) {
            url = HttpUrl.parse("https://" + HTTPS_HOST + request.getRequestLine().split(" ")[1]);
        }
        Map<String, Object> answer;
        try {
            answer = answer(url, request);
        } catch (RuntimeException e) {
            answer = status(400, "bad request: " + e);
        }
        served.add(url.encodedPath() + " " + answer.get("code"));
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(answer));
    }

    private Map<String, Object> answer(HttpUrl url, RecordedRequest request) {
        String path = url.encodedPath();
        if (path.equals("/sdk/sync/toutiao")) {
            events.add(url.queryParameter("event") + ":" + url.queryParameter("outTradeNo"));
            return status(200, "ok");
        }
        if (path.equals("/ad/sync/toutiao")) {
            Map<String, String> p = new TreeMap<>();
            for (String name : new String[]{"gameId", "channelId", "deviceId"}) {
                p.put(name, url.queryParameter(name));
            }
            if (!signed(p, url.queryParameter("sign")) || !devices.containsValue(p.get("deviceId"))) {
                return status(400, "设备同步失败");
            }
            syncedDevices.add(p.get("deviceId"));
            return status(200, "ok");
        }
        String body = request.getBody().readUtf8();
        if (!body.startsWith("data=")) {
            return status(404, "not found: " + path);
        }
        String json = new String(Base64.getDecoder().decode(URLDecoder.decode(body.substring(5), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        Map<String, String> p = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            p.put(e.getKey(), e.getValue().getAsString());
        }
        String sign = p.remove("sign");
        if (!signed(p, sign)) {
            return status(401, "签名错误");
        }
        String userId = p.get("userId");
        switch (path) {
            case "/sdk/init/": {
                String deviceKey = p.get("androidid") + "/" + p.get("imei");
                Map<String, Object> answer = status(200, "ok");
                answer.put("newDevice", devices.containsKey(deviceKey) ? 0 : 1);
                devices.putIfAbsent(deviceKey, "D" + (100 + devices.size()));
                answer.put("deviceId", devices.get(deviceKey));
                answer.put("deviceTime", (int) (System.currentTimeMillis() / 1000));
                answer.put("syncDevice", syncedDevices.contains(devices.get(deviceKey)) ? 1 : 0);
                return answer;
            }
            case "/sdk/v2/activate":
                return devices.containsValue(p.get("deviceId")) ? status(200, "ok") : status(404, "设备未初始化");
            case "/sdk/login": {
                String[] account = accounts.get(p.get("userName"));
                if (account == null || !account[1].equals(p.get("password"))) {
                    return status(403, "账号或密码错误");
                }
                Map<String, String> data = new HashMap<>();
                data.put("userId", account[0]);
                data.put("token", "token-" + account[0] + "-" + p.get("nonceStr"));
                return withData(data);
            }
            case "/sdk/cp/list":
                return withData(coupons.getOrDefault(userId, new ArrayList<>()));
            case "/sdk/order/cancel": {
                Order order = orders.get(p.get("outTradeNo"));
                if (order == null || !order.userId.equals(userId)) {
                    return status(404, "订单不存在");
                }
                order.status = "cancelled";
                return status(200, "ok");
            }
            case "/sdk/py/we/query": {
                Order order = orders.get(p.get("outTradeNo"));
                return order != null && order.status.equals("paid") ? status(200, "ok") : status(201, "订单未支付");
            }
        }
        if (!accounts.values().stream().anyMatch(a -> a[0].equals(userId))) {
            return status(403, "请先登录");
        }
        double price = Double.parseDouble(p.get("productPrice"));
        if (price <= 0) {
            return status(400, "商品价格错误");
        }
        switch (path) {
            case "/sdk/v2/pay/prepare": {
                Map<String, Object> data = new HashMap<>();
                data.put("productName", p.get("productName"));
                data.put("amount", String.format("%.2f", price));
                data.put("discount", discount);
                data.put("platformAmount", balances.containsKey(userId) ? String.format("%.2f", balance(userId)) : null);
                data.put("wx", wx);
                data.put("adsSyncStatus", adsSyncStatus);
                return withData(data);
            }
            case "/sdk/v2/pay/alipay":
            case "/sdk/v2/pay/weixin": {
                Order order = new Order(userId, toPay(p, price));
                String outTradeNo = place(order);
                Map<String, String> data = new HashMap<>();
                data.put("outTradeNo", outTradeNo);
                data.put("requestString", "out_trade_no=" + outTradeNo + "&total_amount=" + String.format("%.2f", order.amount));
                data.put("payUrl", http.url("/wxpay/" + outTradeNo).toString());
                return withData(data);
            }
            case "/sdk/py/platform": {
                if (!payPasswords.containsKey(userId) || !payPasswords.get(userId).equals(p.get("payPassword"))) {
                    return status(403, "支付密码错误");
                }
                double amount = toPay(p, price);
                if (balance(userId) < amount) {
                    return status(402, "余额不足");
                }
                balances.get(userId)[0] -= amount;
                Order order = new Order(userId, amount);
                order.status = "paid";
                place(order);
                return status(200, "ok");
            }
        }
        return status(404, "not found: " + path);
    }

    /** Keeps the order under a new trade number, and answers that number. */
    private String place(Order order) {
        String outTradeNo = "T" + (5000 + orders.size());
        orders.put(outTradeNo, order);
        return outTradeNo;
    }

    /** The price less the chosen coupon, at the discount (in tenths). */
    private double toPay(Map<String, String> p, double price) {
        for (Map<String, Object> coupon : coupons.getOrDefault(p.get("userId"), new ArrayList<>())) {
            if (coupon.get("id").equals(p.get("couponId"))) {
                price -= (Double) coupon.get("price");
            }
        }
        return price / 10 * discount;
    }

    /** The sign: MD5 (upper-case hex) of the sorted non-empty k=v pairs joined by '&', then "&key=" and the game's key. */
    private boolean signed(Map<String, String> p, String sign) {
        String key = gameKeys.get(p.get("gameId"));
        if (key == null || sign == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((sb + "key=" + key).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString().equals(sign);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> status(int code, String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> withData(Object data) {
        Map<String, Object> answer = status(200, "ok");
        answer.put("data", data);
        return answer;
    }
}
