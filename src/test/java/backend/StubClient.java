package backend;

import com.lornebex.ixdalio.teacher.consts.APIConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One stub backend per test JVM, on a free port, with the app's Retrofit services built the way
 * NetModule builds them (base APIConfig.SERVER_APP_ADDRESS, Gson, RxJava 1, an "authorization" header
 * with the token once logged in); the stub runs until the test JVM ends. NetModule itself needs the app's cache dir and UserConfig (Android),
 * so the client is built here with the same parts.
 */
public final class StubClient {

    /**
     * Stub base address. Checked below to equal APIConfig.SERVER_APP_ADDRESS.
     */
    public static final String URL;
    /** The token sent in the "authorization" header; null sends none. */
    public static String token;

    static {
        // The property is shared by the class loaders of all tests (Robolectric's included), so the
        // first one starts the stub and the others reuse it.
        synchronized (System.class) {
            if (System.getProperty("ixdalio.server") == null) {
                try {
                    // Port 0 lets the OS choose a free port. start returns the port in use.
                    System.setProperty("ixdalio.server", "http://127.0.0.1:" + new StubServer().start(0));
                } catch (java.io.IOException e) {
                    // A stub that cannot start fails class loading, so every test using StubClient
                    // fails with the cause.
                    throw new IllegalStateException(e);
                }
            }
        }
        // APIConfig reads the property once, when it loads
        URL = System.getProperty("ixdalio.server");
        // On a mismatch every call would miss the stub, so loading stops here instead.
        if (!URL.equals(APIConfig.SERVER_APP_ADDRESS)) {
            throw new IllegalStateException("APIConfig was loaded before the stub started: " + APIConfig.SERVER_APP_ADDRESS);
        }
    }

    private StubClient() {
    }

    /**
     * Builds a new client per call. The interceptor reads the static token at request time, so a
     * later login still applies.
     */
    public static <T> T service(Class<T> type) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // An empty token is treated like none: no header is sent.
            if (token != null && !token.isEmpty()) {
                builder.header("authorization", token);
            }
            return chain.proceed(builder.build());
        }).build();
        // Retrofit requires a base URL that ends in "/".
        return new Retrofit.Builder()
                .baseUrl(APIConfig.SERVER_APP_ADDRESS + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(type);
    }
}
