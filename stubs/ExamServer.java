/*
 * Stand-in for the exam server and its speech scoring, for this machine only: "eval" scores a WAV
 * by its loudness, "answers" keeps each task's answers by page ({"code":2} for a deleted task),
 * "finish" answers with the count of pages it keeps.
 * Run: java stubs/ExamServer.java [port] [deleted task id...]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ExamServer {
    /** task id -> page -> the fields sent */
    public final Map<String, Map<String, Map<String, String>>> answers = new ConcurrentHashMap<>();
    public final Map<String, Integer> finished = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    public ExamServer(int port, String... deleted) throws IOException {
        List<String> deletedTasks = Arrays.asList(deleted);
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/eval", exchange -> {
            byte[] wav = exchange.getRequestBody().readAllBytes();
            reply(exchange, wav.length + " bytes", "{\"score\":" + score(wav) + "}");
        });
        mServer.createContext("/answers", exchange -> {
            Map<String, String> form = form(exchange);
            String task = form.get("task_id");
            if (deletedTasks.contains(task)) {
                reply(exchange, form, "{\"code\":2}");
                return;
            }
            answers.computeIfAbsent(task, t -> new TreeMap<>()).put(form.get("page"), form);
            reply(exchange, form, "{\"code\":0}");
        });
        mServer.createContext("/finish", exchange -> {
            Map<String, String> form = form(exchange);
            String task = form.get("task_id");
            finished.put(task, answers.getOrDefault(task, Map.of()).size());
            reply(exchange, form, "{\"code\":0,\"pages\":" + finished.get(task) + "}");
        });
        mServer.start();
    }

    /** 0 to 100 by the root mean square of the 16-bit samples after the 44-byte header. */
    static long score(byte[] wav) {
        ByteBuffer samples = ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        int count = samples.remaining() / 2;
        while (samples.remaining() >= 2) {
            double sample = samples.getShort();
            sum += sample * sample;
        }
        return count == 0 ? 0 : Math.min(100, Math.round(Math.sqrt(sum / count) / 80));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length < 2 ? "" : URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, Object received, String json) throws IOException {
        System.out.println("ExamServer " + exchange.getRequestURI() + " " + received + " -> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ExamServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
    }
}
