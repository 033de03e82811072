/*
 * Stand-in for the dictionary web site that DataProvider reads, which can't be reached from here.
 * It serves the pages the app's parsers read, each computed from the request and stubs/words.txt:
 * a word's page (/s/<word>; /?swrd=<word> redirects there), a "not found" page with suggestions,
 * and the index (/vkazivnyk/<letter> and /vkazivnyk/<letter>/<first two letters>).
 * The app keeps the site's address; the JVM's proxy setting (http.proxyHost, http.proxyPort) points
 * its requests here, and full links are built from the request's Host header.
 * Run: java stubs/DictionarySite.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class DictionarySite {
    private static final Locale UK = Locale.forLanguageTag("uk");
    private static final String INDEX = "/vkazivnyk/";
    private static final int COLUMN_SIZE = 10;

    /** Headword to its articles; an article is its grammar note followed by its meanings. */
    private final Map<String, List<String[]>> FWords = new TreeMap<>(Collator.getInstance(UK));

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Dictionary site stand-in on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        DictionarySite site = new DictionarySite();
        for (String line : Files.readAllLines(Paths.get("stubs", "words.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|", -1);
            site.FWords.computeIfAbsent(fields[0], k -> new ArrayList<>())
                    .add(java.util.Arrays.copyOfRange(fields, 1, fields.length));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", site::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String site = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        String query = uri.getRawQuery();
        String body = null;
        if (path.equals("/") && query != null && query.startsWith("swrd=")) {
            String word = URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8).trim().toLowerCase(UK);
            if (FWords.containsKey(word)) {
                exchange.getResponseHeaders().add("Location", site + "/s/" + encode(word));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            body = notFound(site, word);
        } else if (path.startsWith("/s/") && FWords.containsKey(path.substring(3))) {
            body = wordPage(site, path.substring(3));
        } else if (path.startsWith(INDEX)) {
            body = indexPage(path.substring(INDEX.length()).split("/"));
        }
        byte[] bytes = (body == null ? "<html><body>404</body></html>" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String wordPage(String site, String word) {
        StringBuilder html = new StringBuilder(page(word));
        for (String[] article : FWords.get(word)) {
            html.append("<div itemprop=\"articleBody\"><p><strong class=\"title\" itemprop=\"headline\">")
                    .append(word).append("</strong>");
            if (article[0].isEmpty() && article.length == 2) {
                html.append(' ').append(markup(site, article[1])).append("</p>");
            } else {
                html.append(", <span class=\"s\">").append(article[0]).append("</span></p>");
                for (int i = 1; i < article.length; i++) {
                    html.append("<p class=\"znach\">");
                    if (article.length > 2) html.append("<span class=\"zn\">").append(i).append(".</span> ");
                    html.append(markup(site, article[i])).append("</p>");
                }
            }
            html.append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    /** Suggests the words that share the longest beginning with the query. */
    private String notFound(String site, String query) {
        int longest = 0;
        List<String> suggestions = new ArrayList<>();
        for (String word : FWords.keySet()) {
            int common = 0;
            while (common < Math.min(word.length(), query.length()) && word.charAt(common) == query.charAt(common))
                common++;
            if (common > longest) {
                longest = common;
                suggestions.clear();
            }
            if (common == longest && common > 0) suggestions.add(word);
        }
        StringBuilder html = new StringBuilder(page(query))
                .append("<div id=\"search-res\"><p>Слова «").append(query).append("» у словнику немає.</p>");
        if (!suggestions.isEmpty()) {
            html.append("<ul>");
            for (String word : suggestions)
                html.append("<li><a href=\"").append(site).append("/s/").append(encode(word)).append("\">")
                        .append(word).append("</a></li>");
            html.append("</ul>");
        }
        return html.append("</div></body></html>").toString();
    }

    /** A letter's page lists its two-letter beginnings; a beginning's page lists its words. */
    private String indexPage(String[] parts) {
        if (parts.length > 2 || parts[0].length() != 1) return null;
        TreeSet<String> entries = new TreeSet<>(Collator.getInstance(UK));
        for (String word : FWords.keySet()) {
            if (parts.length == 1 && word.startsWith(parts[0]))
                entries.add(word.substring(0, Math.min(2, word.length())));
            else if (parts.length == 2 && word.startsWith(parts[1]) && parts[1].startsWith(parts[0]))
                entries.add(word);
        }
        StringBuilder html = new StringBuilder(page(String.join(" ", parts))).append("<div id=\"vkazivnyk\">");
        int count = 0;
        for (String entry : entries) {
            if (count++ % COLUMN_SIZE == 0) html.append(count > 1 ? "</ul></div>" : "").append("<div class=\"left\"><ul>");
            String href = parts.length == 1 ? INDEX + encode(parts[0]) + "/" + encode(entry) : "/s/" + encode(entry);
            html.append("<li><a href=\"").append(href).append("\">").append(entry).append("</a></li>");
        }
        return html.append(count > 0 ? "</ul></div>" : "").append("</div></body></html>").toString();
    }

    /** "{label}" becomes a styled label, "[word]" or "[word/text]" a link to that word's page. */
    private String markup(String site, String text) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                int end = text.indexOf('}', i);
                html.append("<span class=\"s\">").append(text, i + 1, end).append("</span>");
                i = end;
            } else if (c == '[') {
                int end = text.indexOf(']', i);
                String[] link = text.substring(i + 1, end).split("/");
                html.append("<a href=\"").append(site).append("/s/").append(encode(link[0])).append("\">")
                        .append(link[link.length - 1]).append("</a>");
                i = end;
            } else {
                html.append(c);
            }
        }
        return html.toString();
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>";
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
