package app.core;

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
}
