package cn.melneria.adanalysis.component;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Plain HTTP calls that answer with the response body; redirects are never followed.
 */
@Component
public class HttpTemplate {
    private static final Logger log = LoggerFactory.getLogger(HttpTemplate.class);

    private final HttpClient client = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NEVER)
            .build();

    /**
     * The body of a GET, or null when the call fails or answers an error status.
     */
    public String get(final String uri) {
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(uri)).GET());
        return response == null || response.statusCode() >= 400 ? null : response.body();
    }

    /**
     * Posts the parameters as a form and returns the body of the answer as it is, even a redirect.
     */
    public String postWithoutRedirect(final String uri, final Map<String, String> params) {
        String form = params.entrySet().stream()
                .map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
                .collect(Collectors.joining("&"));
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(uri))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
        return response == null ? null : response.body();
    }

    private HttpResponse<String> send(final HttpRequest.Builder request) {
        try {
            return client.send(request.timeout(Duration.ofSeconds(30)).build(),
                    HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log.error("http call failed", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    private static String encode(final String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
