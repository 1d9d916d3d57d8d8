/*
 * Replacement for the email-list server behind http://api.example:8003/addEmail, which can't be
 * had. It takes the form fields that SendEmailRequest and WebIO post, keeps each list in memory
 * and answers {"result": n}: 0 added, 1 already on that list, 2 a field missing, 4 not an email
 * address. Start: java -cp target/classes com.example.api.EmailListServer [port]
 */
package com.example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EmailListServer {
    private static final String[] FIELDS = {"emailAddress", "source", "device", "app", "listID", "key"};

    private final Map<String, Set<String>> mLists = new HashMap<String, Set<String>>();
    private final HttpServer mServer;

    public EmailListServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/addEmail", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        byte[] answer = ("{\"result\": " + addEmail(form) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized int addEmail(Map<String, String> form) {
        for (String field : FIELDS) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return 2;
            }
        }
        String email = form.get("emailAddress").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return 4;
        }
        Set<String> list = mLists.computeIfAbsent(form.get("listID"), id -> new HashSet<String>());
        return list.add(email) ? 0 : 1;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8003;
        new EmailListServer(port).start();
        System.out.println("Email-list server on http://127.0.0.1:" + port + "/addEmail");
    }
}
