/*
 * Stand-in for the taltevo REST server, which can't be had here: a small working server on the
 * JDK's HttpServer. Users, sessions, SMS / picture / admin codes, sign-ups and settings live in
 * memory, seeded from stubs/server/seed.json; every answer is computed from the request and that
 * state. Codes are "sent" by printing them on stdout (and {@link #lastCode}). GET /files/NAME
 * serves a folder (with Range), /protocol/KEY a page.
 */
package com.taltevo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    public static final File SEED = new File("stubs/server/seed.json");
    private static final Gson GSON = new Gson();
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File files;
    private final JsonObject settings;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> pictures = new ConcurrentHashMap<>();
    private final Map<String, String[]> signups = new HashMap<>();
    private final Map<Long, String> unboundWechat = new HashMap<>();
    private final Set<String> resetAllowed = new HashSet<>();
    private final Map<String, String> lastCookies = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 1000;
    private String setCookie;

    static class User {
        long uid;
        String phone, password, ldapAccount, ldapPassword, wechat;
        int regionCode = 86;
        boolean passwordExpired, adminVerification;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** @param port 0 for any free port; @param files the folder /files serves (may be null) */
    public StubServer(int port, File files, File seed) throws IOException {
        this.files = files;
        JsonObject data;
        try (FileReader reader = new FileReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        settings = data.getAsJsonObject("settings");
        for (JsonElement element : data.getAsJsonArray("users")) {
            User user = GSON.fromJson(element, User.class);
            user.password = sha256(user.password);
            users.put(user.phone, user);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public StubServer(int port, File files) throws IOException {
        this(port, files, SEED);
    }

    /** Runs alone: [port (8090)] [files folder] [seed file]. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? new File(args[1]) : null, args.length > 2 ? new File(args[2]) : SEED);
        System.out.println("stub server on http://127.0.0.1:" + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code (logon, sign-up, reset or admin) sent to this phone. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The uid of the session whose cookie the last request to this path carried, else null. */
    public Long sessionUser(String path) {
        String cookie = lastCookies.get(path);
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals("session")) {
                    return sessions.get(nameValue[1]);
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            lastCookies.put(path, cookie);
        } else {
            lastCookies.remove(path);
        }
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring(7));
        } else if (path.startsWith("/protocol/")) {
            byte[] page = ("<html><body><h1>" + path.substring(10) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "text/html; charset=utf-8", page);
        } else {
            JsonObject body;
            try {
                body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            JsonObject envelope = new JsonObject();
            String cookieToSet;
            synchronized (this) {
                setCookie = null;
                try {
                    envelope.add("response", GSON.toJsonTree(answer(path, body)));
                    envelope.addProperty("errorCode", 200);
                    envelope.addProperty("errorDescription", "OK");
                } catch (Fail fail) {
                    envelope.addProperty("errorCode", fail.code);
                    envelope.addProperty("errorDescription", fail.getMessage());
                }
                cookieToSet = setCookie;
            }
            if (cookieToSet != null) {
                exchange.getResponseHeaders().add("Set-Cookie", cookieToSet);
            }
            System.out.println(path + " -> " + envelope.get("errorCode"));
            int status = envelope.get("errorCode").getAsInt() == 404 ? 404 : 200;
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, JsonObject b) {
        switch (path) {
            case "/user/getDoubleCheckSetting":
                return pick("doubleCheck", "status");
            case "/user/getUserLogonSettings":
                return pick("showLdapLogonFlag", null, "passwordLogonFlag", null, "verifycodeLogonFlag", null,
                        "ldapLogonNotice", null);
            case "/user/getUserRegisterSetting":
            case "/aggregation/getUserRegisterSetting":
                return pick("registNotAllowedFlag", null, "passwordRegex", null, "passwordNoticeMsg", null);
            case "/serviceAgreement/getProtocolUrl": {
                JsonObject protocols = new JsonObject();
                for (JsonElement key : settings.getAsJsonArray("protocols")) {
                    protocols.addProperty(key.getAsString(), "http://127.0.0.1:" + getPort() + "/protocol/" + key.getAsString());
                }
                return Map.of("protocols", protocols);
            }
            case "/user/logon":
            case "/aggregation/logon":
                return passwordLogon(b);
            case "/user/sendCodeForLogon":
            case "/user/sendCodeForLogonApp":
            case "/aggregation/sendCodeForLogon": {
                String phone = s(b, "phone");
                if (phone == null || phone.isEmpty()) {
                    throw new Fail(100010, "Enter a phone number");
                }
                sms(phone, b.has("regionCode") ? b.get("regionCode").getAsInt() : 86);
                return null;
            }
            case "/user/sendVerificationCode":
            case "/aggregation/sendVerificationCode": {
                User user = user(s(b, "phone"));
                sms(user.phone, b.has("regionCode") ? b.get("regionCode").getAsInt() : user.regionCode);
                return null;
            }
            case "/user/verificationCodeForAppLogon":
            case "/aggregation/verifyCodeLogon": {
                String phone = s(b, "phone");
                checkCode(phone, s(b, "verificationCode"));
                User user = users.get(phone);
                return logon(user != null ? user : newUser(phone, b, nextUid++));
            }
            case "/user/logonByCodeAndPassword": {
                User user = user(s(b, "phone"));
                checkPassword(user.password, s(b, "passWord"));
                checkCode(user.phone, s(b, "verificationCode"));
                return logon(user);
            }
            case "/user/checkVerifyCode":
            case "/aggregation/checkVerifyCode":
                checkCode(user(s(b, "phone")).phone, s(b, "verificationCode"));
                resetAllowed.add(s(b, "phone"));
                return null;
            case "/user/resetPassword":
            case "/aggregation/resetPassword": {
                User user = user(s(b, "identifierToken"));
                if (!resetAllowed.remove(user.phone) || s(b, "newPassword") == null) {
                    throw new Fail(100009, "Verify the code sent to the phone first");
                }
                user.password = s(b, "newPassword");
                user.passwordExpired = false;
                return null;
            }
            case "/user/wxAuthCallbackByApp": {
                String wechat = s(b, "code");
                if (wechat == null || wechat.isEmpty()) {
                    throw new Fail(100004, "WeChat authorisation failed");
                }
                for (User user : users.values()) {
                    if (wechat.equals(user.wechat)) {
                        logon(user);
                        return Map.of("bindType", 1, "uid", user.uid);
                    }
                }
                long uid = nextUid++;
                unboundWechat.put(uid, wechat);
                return Map.of("bindType", 0, "uid", uid);
            }
            case "/user/bindPhone": {
                String wechat = unboundWechat.get(b.has("uid") ? b.get("uid").getAsLong() : -1);
                if (wechat == null) {
                    throw new Fail(100005, "Unknown WeChat user");
                }
                String phone = s(b, "phone");
                checkCode(phone, s(b, "verificationCode"));
                unboundWechat.remove(b.get("uid").getAsLong());
                User user = users.get(phone);
                if (user == null) {
                    user = newUser(phone, b, b.get("uid").getAsLong());
                }
                user.wechat = wechat;
                return logon(user);
            }
            case "/user/getPictureCode": {
                String token = token();
                String code = String.format("%04d", random.nextInt(10000));
                pictures.put(token, code);
                System.out.println("PICTURE " + token + " " + code);
                return Map.of("token", token, "image", png(code));
            }
            case "/user/verifyPictureCode": {
                String code = pictures.remove(String.valueOf(s(b, "token")));
                if (code == null || !code.equals(s(b, "code"))) {
                    throw new Fail(100006, "Wrong picture code");
                }
                return null;
            }
            case "/user/signup":
            case "/aggregation/signup": {
                String phone = s(b, "token");
                if (phone == null || phone.isEmpty()) {
                    throw new Fail(100010, "Enter a phone number");
                }
                if (users.containsKey(phone) && (!b.has("ifExistsThenOverride") || b.get("ifExistsThenOverride").getAsInt() != 1)) {
                    throw new Fail(100007, "This phone number is already registered");
                }
                String token = token();
                String region = b.has("regionCode") ? b.get("regionCode").getAsString() : "86";
                signups.put(token, new String[]{phone, region});
                sms(phone, Integer.parseInt(region));
                return Map.of("signupToken", token);
            }
            case "/user/resendVerificationCode":
            case "/aggregation/resendVerificationCode": {
                String[] signup = signup(b);
                sms(signup[0], Integer.parseInt(signup[1]));
                return null;
            }
            case "/user/verifyAndLogon":
            case "/aggregation/verifyAndLogon": {
                String[] signup = signup(b);
                checkCode(signup[0], s(b, "verificationCode"));
                signups.remove(s(b, "signupToken"));
                User user = newUser(signup[0], b, nextUid++);
                user.password = s(b, "initialPassword");
                return logon(user);
            }
            default:
                throw new Fail(404, "No such service: " + path);
        }
    }

    private Object passwordLogon(JsonObject b) {
        String identifier = s(b, "userIdentifier");
        boolean ldap = b.has("ldapLogonFlag") && b.get("ldapLogonFlag").getAsInt() == 1;
        User user = null;
        for (User u : users.values()) {
            if (ldap ? String.valueOf(identifier).equals(u.ldapAccount) : u.phone.equals(identifier)) {
                user = u;
            }
        }
        if (user == null) {
            throw new Fail(100001, "Unknown account");
        }
        checkPassword(ldap ? sha256(user.ldapPassword) : user.password, ldap ? sha256(s(b, "password")) : s(b, "password"));
        if (user.passwordExpired) {
            throw new Fail(500010, "The password has expired; set a new one");
        }
        String code = s(b, "verificationCode");
        if (user.adminVerification && (code == null || !code.equals(codes.remove(user.phone)))) {
            sms(user.phone, user.regionCode);
            throw new Fail(600013, "An administrator must verify this logon; enter the code sent to the phone");
        }
        return logon(user);
    }

    private Map<String, Object> logon(User user) {
        String session = token();
        sessions.put(session, user.uid);
        setCookie = "session=" + session + "; Path=/";
        return Map.of("uid", user.uid, "account", user.phone);
    }

    private User newUser(String phone, JsonObject b, long uid) {
        User user = new User();
        user.uid = uid;
        user.phone = phone;
        if (b.has("regionCode")) {
            user.regionCode = b.get("regionCode").getAsInt();
        }
        users.put(phone, user);
        return user;
    }

    private User user(String phone) {
        User user = phone == null ? null : users.get(phone);
        if (user == null) {
            throw new Fail(100001, "Unknown account");
        }
        return user;
    }

    private String[] signup(JsonObject b) {
        String[] signup = signups.get(String.valueOf(s(b, "signupToken")));
        if (signup == null) {
            throw new Fail(100008, "Unknown sign-up; start again");
        }
        return signup;
    }

    private void checkPassword(String expected, String given) {
        if (expected == null || !expected.equalsIgnoreCase(String.valueOf(given))) {
            throw new Fail(100002, "Wrong password");
        }
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            throw new Fail(100003, "Wrong or expired verification code");
        }
        codes.remove(phone);
    }

    private void sms(String phone, int regionCode) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS " + regionCode + " " + phone + " " + code);
    }

    /** Settings as a response: pairs of (setting name, answer name or null for the same). */
    private JsonObject pick(String... names) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < names.length; i += 2) {
            out.add(names[i + 1] == null ? names[i] : names[i + 1], settings.get(names[i]));
        }
        return out;
    }

    private static String s(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String token() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte x : bytes) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    static String sha256(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code's digits drawn as seven-segment figures (no fonts needed), as a base64 PNG. */
    private static String png(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A237E));
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'], x = 6 + 24 * i, y = 6;
            int[][] rects = {{x, y, 16, 3}, {x + 14, y, 3, 14}, {x + 14, y + 14, 3, 14}, {x, y + 25, 16, 3},
                    {x, y + 14, 3, 14}, {x, y, 3, 14}, {x, y + 12, 16, 3}};
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = files == null || name.contains("..") ? null : new File(files, name);
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length(), start = 0, end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
            if (start > end) {
                exchange.getResponseHeaders().add("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, length == 0 ? -1 : end - start + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
