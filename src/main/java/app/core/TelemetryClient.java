package app.core;

import a2.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.theme.ColorListProvider;

import api.ApiException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import l5.HashCombiner;

import lc.o_2;
import lc.r_2;
import lc.s_2;

/**
 * Collects telemetry events, limits them to 120 per day and queues them for a background
 * "telemetry-sender" thread.
 *
 */
public final class TelemetryClient {
    public static final TelemetryClient INSTANCE;
    public static final t9.m_2 sharedLock;
    public static volatile Context appContext;
    public static volatile Preferences session;
    public static volatile String appVersion;
    public static volatile String sessionId;
    public static final o_2 jsonMediaType;
    /**
     * Bounded queue. offer() never blocks and returns false when the queue is full, so the event
     * is dropped.
     */
    private static final int QUEUE_CAPACITY = 50;
    public static final ArrayBlockingQueue eventQueue;
    public static volatile boolean senderRunning;
    public final static s_2 httpClient;

    static {
        INSTANCE = new TelemetryClient();
        sharedLock = new t9.m_2();
        Pattern pattern = o_2.d;
        jsonMediaType = tc.l_2.C("application/json; charset=utf-8");
        eventQueue = new ArrayBlockingQueue(QUEUE_CAPACITY);
        r_2 builder = new r_2();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.a(5000L);
        builder.b(5000L, timeUnit);
        builder.t = mc.b_2.b(5000L, timeUnit);
        httpClient = new s_2(builder);
        // Starts empty rather than null, so app_version always has a string value.
        appVersion = "";
    }

    /**
     * Helper method for recording application events.
     * Set bits in {@code mask} leave the matching optional arguments at null.
     */
    public static void recordEvent(String eventType, String countryCode, String serverHostname, String outcome, String errorReason, Integer attemptNumber, Long durationMs, int mask) {
        // Bit 1 is never checked. Each higher bit clears one argument; mask 6 (2 + 4) nulls
        // countryCode and serverHostname.
        countryCode = (mask & 2) != 0 ? null : countryCode;
        serverHostname = (mask & 4) != 0 ? null : serverHostname;
        outcome = (mask & 8) != 0 ? null : outcome;
        errorReason = (mask & 16) != 0 ? null : errorReason;
        attemptNumber = (mask & 32) != 0 ? null : attemptNumber;
        durationMs = (mask & 64) != 0 ? null : durationMs;
        TelemetryClient telemetryClient = INSTANCE;
        // Every failure is swallowed, so recording telemetry never throws to callers.
        try {
            Context context = appContext;
            // Without a context the event is dropped and not counted.
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("telemetry", 0);
                // One counter per day since the epoch, in UTC: 172,800,000 ms / 86,400,000 gives
                // key "count_2". Keys for earlier days are left in place.
                String key = "count_" + (System.currentTimeMillis() / 86400000);
                int count = sharedPreferences.getInt(key, 0);
                if (count < 120) {
                    // The counter is bumped before the offer, so an event refused by a full queue
                    // still uses one of the 120.
                    sharedPreferences.edit().putInt(key, count + 1).apply();
                    HashMap event = new HashMap();
                    event.put("event_type", eventType);
                    event.put("platform", "android");
                    event.put("app_version", appVersion);
                    event.put("client_ts", System.currentTimeMillis());
                    String sessionID = sessionId;
                    if (sessionID != null) {
                        event.put("session_id", sessionID);
                    }

                    if (countryCode != null) {
                        event.put("country_code", countryCode);
                    }

                    if (serverHostname != null) {
                        event.put("server_hostname", serverHostname);
                    }

                    if (outcome != null) {
                        event.put("outcome", outcome);
                    }

                    if (errorReason != null) {
                        event.put("error_reason", errorReason);
                    }

                    if (attemptNumber != null) {
                        event.put("attempt_number", attemptNumber.intValue());
                    }

                    if (durationMs != null) {
                        event.put("duration_ms", durationMs.longValue());
                    }

                    String token = null;
                    Preferences sessionManager = session;
                    if (sessionManager != null) {
                        token = sessionManager.D();
                    }
                    // Put even when null, so the "token" key is always present.
                    event.put("token", token);

                    if (eventQueue.offer(event)) {
                        // Checked and set under the INSTANCE lock, so concurrent callers start at
                        // most one sender thread.
                        synchronized (telemetryClient) {
                            if (!senderRunning) {
                                senderRunning = true;
                                m6.a.J("telemetry-sender", new ColorListProvider(1));
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Maps an exception to a short error reason.
     *
     */
    public static String classifyError(Exception e) {
        // The specific types must come before the final IOException test, since all four network
        // exceptions are IOException subtypes and would otherwise be reported as "io".
        if (e instanceof ApiException) {
            return HashCombiner.g("http_", ((ApiException) e).getCode());
        } else if (e instanceof SocketTimeoutException) {
            return "timeout";
        } else if (e instanceof UnknownHostException) {
            return "dns";
        } else if (e instanceof ConnectException) {
            return "conn_refused";
        } else if (e instanceof SSLException) {
            return "tls";
        } else {
            String message = e.getMessage();
            if (message != null && bc.g_2.q0(message, "probe", true)) {
                return "probe_failed";
            } else {
                message = e.getMessage();
                if (message != null && bc.g_2.q0(message, "not ready", true)) {
                    return "service_not_ready";
                } else {
                    return e instanceof IOException ? "io" : "other";
                }
            }
        }
    }
}
