/*
 * Holds one shared OkHttpClient and the Retrofit built over it, from which callers get their
 * service interfaces. create sets the base URL and must run before createService. A call's
 * timeouts travel as the three headers from getTimeoutHeader. TimeoutInterceptor reads them,
 * applies them to that call only and removes them before the request goes out.
 */
package com.zendeto.androidlelibrary.networkUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services of the server calls. A call's timeouts travel as the headers of
 * getTimeoutHeader; an interceptor takes them off the request and applies them to that call.
 */
public class ApiClient {
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    private static ApiClient instance;

    /**
     * Every Retrofit that create builds shares this client, so the timeout interceptor applies to
     * every service.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Each create replaces it; services created earlier keep the base URL they were built with.
     */
    private Retrofit retrofit;

    private ApiClient() {
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new TimeoutInterceptor()).build();
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    /**
     * Points the services created from now on at baseUrl (which must end in "/").
     */
    public synchronized void create(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in "/" with an
        // IllegalArgumentException.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).build();
    }

    public synchronized <T> T createService(Class<T> service) {
        // retrofit stays null until the first create, so create must be called first.
        return retrofit.create(service);
    }

    /**
     * Headers that set the connect, read and write timeouts (ms) of the call they are sent with.
     */
    public Map<String, String> getTimeoutHeader(long connectTimeout, long readTimeout, long writeTimeout) {
        // Values are decimal text; for example, (5000, 30000, 30000) gives "5000", "30000" and
        // "30000". The interceptor reads them with Integer.parseInt, so each must fit in an int.
        Map<String, String> headers = new HashMap<>();
        headers.put(CONNECT_TIMEOUT, String.valueOf(connectTimeout));
        headers.put(READ_TIMEOUT, String.valueOf(readTimeout));
        headers.put(WRITE_TIMEOUT, String.valueOf(writeTimeout));
        return headers;
    }

    public RequestBody createStringPart(String value) {
        return RequestBody.create(value, MultipartBody.FORM);
    }

    public MultipartBody.Part createFilePart(String name, MediaType mediaType, File file) {
        // The part's file name is the file's own name; the file is read when the request body is
        // written.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(file, mediaType));
    }

    private static class TimeoutInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // withConnectTimeout and the other with-methods return a new chain, so each result is
            // reassigned and only the final chain carries all three timeouts.
            Chain timed = chain;
            String connect = request.header(CONNECT_TIMEOUT);
            String read = request.header(READ_TIMEOUT);
            String write = request.header(WRITE_TIMEOUT);
            // A header that is missing leaves the client's default for that timeout.
            if (connect != null)
                timed = timed.withConnectTimeout(Integer.parseInt(connect), TimeUnit.MILLISECONDS);
            if (read != null)
                timed = timed.withReadTimeout(Integer.parseInt(read), TimeUnit.MILLISECONDS);
            if (write != null)
                timed = timed.withWriteTimeout(Integer.parseInt(write), TimeUnit.MILLISECONDS);
            // The timeout headers are removed so the server never receives them; the stripped
            // request proceeds on the timed chain.
            Request stripped = request.newBuilder()
                    .removeHeader(CONNECT_TIMEOUT).removeHeader(READ_TIMEOUT).removeHeader(WRITE_TIMEOUT).build();
            return timed.proceed(stripped);
        }
    }
}
