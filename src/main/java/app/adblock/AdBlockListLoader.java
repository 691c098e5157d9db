/*
 * Loads and refreshes the ad-block domain list for an AdblockRepository as a two-argument suspend
 * lambda whose kind selects the job. Kind 0 reads the on-disk domains file into a set, falling
 * back to an empty set. Kind 1 refreshes the list from the first reachable recent server if
 * blocking is enabled and the cache time-to-live has passed. A refresh uses a stored ETag for a
 * conditional request, writes a new list to disk, and updates the repository's in-memory set and
 * the stored fetch time. invoke builds a fresh instance through create and runs resume on it.
 */
package app.adblock;

import android.util.Log;

import app.core.RecentUrls;
import app.routing.RoutingUi;
import app.ui.support.Closeables;
import app.util.ComposeUiHelpers;

import collections.EmptyCache;

import com.google.android.gms.internal.play_billing.v1_2;

import concurrent.CoroutineScope;

import continuation.Continuation;

import coroutines.SuspendLambda;

import functions.Function2;

import helpers.ConcatHelper;

import http.HttpResponse;
import http.HttpResponseBody;
import http.RequestBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import app.actions.LambdaDispatch;

import lang.Unit;

import sequences.FilteringSequence;
import sequences.LinesSource;
import sequences.MappedSource;
import sequences.OnceSequence;
import sequences.SequenceUtils;

import storage.Prefs;
import storage.PrefsEditor;

import text.CharSequences;
import text.TextDefaults;

public final class AdBlockListLoader extends SuspendLambda implements Function2 {
    /**
     * Selects the job: 0 loads the cached file, any other value refreshes from the network.
     */
    public final int kind;
    public final AdblockRepository repository;

    public AdBlockListLoader(AdblockRepository repository, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.repository = repository;
    }

    /**
     * Kind 0 passes on resume's result (the loaded set); other kinds run the refresh and always
     * return Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((AdBlockListLoader) create((CoroutineScope) obj, (Continuation) obj2)).resume(Unit.INSTANCE);
            default:
                AdBlockListLoader adBlockListLoader = (AdBlockListLoader) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                adBlockListLoader.resume(unit);
                return unit;
        }
    }

    @Override
    public final Object resume(Object result) {
        switch (this.kind) {
            case 0:
                v1_2.S(result);
                AdblockRepository repository = this.repository;
                Set emptySet = EmptyCache.INSTANCE;
                // A missing file is the normal first-run case and yields the empty set rather than
                // an error.
                File cacheFile = repository.domainsFile;
                try {
                    if (!cacheFile.exists()) {
                        return emptySet;
                    }
                    // The file's lines are mapped and filtered by the dispatched lambdas and
                    // gathered into a set. The reader is closed on both the success and failure
                    // paths.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile), TextDefaults.DEFAULT_CHARSET), 8192);
                    Set cached;
                    try {
                        cached = SequenceUtils.toSet(new FilteringSequence(new MappedSource(new OnceSequence(new LinesSource(reader, 3)), new LambdaDispatch(9), 2), true, new LambdaDispatch(10)));
                    } catch (Throwable th) {
                        Closeables.closeFinally(reader, th);
                        throw th;
                    }
                    reader.close();
                    return cached;
                } catch (Exception e) {
                    ConcatHelper.logWarning("ad-block cache read failed, starting with an empty list: ", e.getMessage(), "AdBlockRepository");
                    return emptySet;
                }
            default:
                Unit unit = Unit.INSTANCE;
                v1_2.S(result);
                // A refresh runs only when blocking is enabled and the fetch timestamp is at least
                // cacheTtlMillis old. A missing timestamp defaults to 0, so the elapsed time
                // equals the current epoch milliseconds, which forces a first fetch unless the TTL
                // is even larger.
                if (((Prefs) this.repository.settings.store).getBoolean("ad_block_enabled", false) && System.currentTimeMillis() - ((Prefs) this.repository.settings.store).getLong("ad_block_fetched_at", 0L) >= AdblockRepository.cacheTtlMillis) {
                    try {
                        // Servers are tried in order. An IOException moves on to the next one, and
                        // any HTTP response at all, even an error status, ends the loop.
                        Iterator it = RecentUrls.recentUrls().iterator();
                        IOException iOException = null;
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            try {
                                RequestBuilder requestBuilder = new RequestBuilder();
                                requestBuilder.url(str + "/v1/routing/adblock");
                                String string = ((Prefs) this.repository.settings.store).getString("ad_block_etag", null);
                                if (string != null) {
                                    // The ETag is stored without quotes and re-quoted here. A
                                    // stored value of abc is sent as If-None-Match: "abc".
                                    requestBuilder.addHeader("If-None-Match", "\"" + string + "\"");
                                }
                                HttpResponse httpResponse = new HttpResponse(this.repository.httpClient.newCall(requestBuilder.build()).execute());
                                AdblockRepository adblockRepository = this.repository;
                                try {
                                    // 304 means the cached list is still current, so only the
                                    // fetch time is renewed, which postpones the next check by a
                                    // full TTL.
                                    if (httpResponse.code == 304) {
                                        PrefsEditor editor = (PrefsEditor) ((Prefs) adblockRepository.settings.store).edit();
                                        editor.putLong("ad_block_fetched_at", System.currentTimeMillis());
                                        editor.apply();
                                    } else if (httpResponse.isSuccessful()) {
                                        HttpResponseBody httpResponseBody = httpResponse.body;
                                        if (httpResponseBody != null) {
                                            // The response body is read as gzip, so a body that is
                                            // not gzip-compressed fails here with an IOException
                                            // and the next server is tried.
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(httpResponseBody.source().inputStream()), TextDefaults.DEFAULT_CHARSET), 8192);
                                            String readAll;
                                            try {
                                                readAll = ComposeUiHelpers.readAll(reader);
                                            } catch (Throwable th) {
                                                Closeables.closeFinally(reader, th);
                                                throw th;
                                            }
                                            reader.close();
                                            Set<String> set = SequenceUtils.toSet(new FilteringSequence(new MappedSource(new LinesSource(readAll, 1), new LambdaDispatch(11), 2), true, new LambdaDispatch(12)));
                                            // An empty parsed list is discarded without touching
                                            // the file, ETag or timestamp, so the next call
                                            // retries.
                                            if (!set.isEmpty()) {
                                                File file = adblockRepository.domainsFile;
                                                File parentFile = file.getParentFile();
                                                // The text goes to a sibling .tmp file first and is
                                                // then renamed over the cache, so the cache file is
                                                // never left half-written.
                                                File file2 = new File(parentFile, file.getName() + ".tmp");
                                                RoutingUi.writeTextToFile(file2, readAll);
                                                if (!file2.renameTo(file)) {
                                                    file2.delete();
                                                }
                                                adblockRepository.domains = set;
                                                String etag = HttpResponse.header("ETag", httpResponse);
                                                PrefsEditor editor = (PrefsEditor) ((Prefs) adblockRepository.settings.store).edit();
                                                // Quotes are trimmed before storing so that the
                                                // If-None-Match header above can add exactly one
                                                // pair back. A response without an ETag stores null,
                                                // which drops the conditional header next time.
                                                editor.putString("ad_block_etag", etag != null ? CharSequences.trimChar(etag, '\"') : null);
                                                editor.apply();
                                                PrefsEditor editor2 = (PrefsEditor) ((Prefs) adblockRepository.settings.store).edit();
                                                editor2.putLong("ad_block_fetched_at", System.currentTimeMillis());
                                                editor2.apply();
                                                Log.i("AdBlockRepository", "ad-block list refreshed: " + set.size() + " domains");
                                            }
                                        }
                                    }
                                } catch (Throwable th) {
                                    Closeables.closeFinally(httpResponse, th);
                                    throw th;
                                }
                                // Reached for every HTTP status, so a non-304, unsuccessful
                                // response also counts as the answering server and stops further
                                // attempts.
                                httpResponse.close();
                                RecentUrls.rememberUrl(str);
                                // Clears failures from earlier servers so that a later success is
                                // not turned into a thrown error.
                                iOException = null;
                                // the first server that answered ends the refresh
                                break;
                            } catch (IOException e) {
                                iOException = e;
                            }
                        }
                        // Only when every server failed with an IOException is the last exception
                        // rethrown. The outer catch then logs it and keeps the current list.
                        if (iOException != null) {
                            throw iOException;
                        }
                    } catch (Exception e2) {
                        ConcatHelper.logWarning("ad-block list refresh failed, keeping cached list: ", e2.getMessage(), "AdBlockRepository");
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Produces a new instance of the same kind bound to the given continuation, which is how
     * invoke gets a fresh state for each call.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new AdBlockListLoader(this.repository, continuation, 0);
            default:
                return new AdBlockListLoader(this.repository, continuation, 1);
        }
    }
}
