package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * List of API endpoints to connect to.
 *
 */
public abstract class ApiEndpoints {
    /**
     * Both base URLs end in "/api" with no trailing slash.
     */
    public static final List endpoints;

    static {
        endpoints = gb.m_2.X(new String[]{"https://d.api-host.example/api", "https://b.api-host.example/api"});
    }

    /** The endpoint that last answered; null until one has. */
    private static volatile String lastReachable;

    /** Every endpoint, the one that last answered first and the rest in their listed order. */
    public static List<String> all() {
        List<String> ordered = new ArrayList<String>(endpoints);
        String last = lastReachable;
        if (last != null && ordered.remove(last)) {
            ordered.add(0, last);
        }
        return ordered;
    }

    /** Called when {@code baseUrl} gave any answer, even an error status. */
    public static void markReachable(String baseUrl) {
        lastReachable = baseUrl;
    }
}
