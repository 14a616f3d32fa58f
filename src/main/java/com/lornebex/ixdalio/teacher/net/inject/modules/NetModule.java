/*
 * Builds the app's HTTP stack for Dagger. One lazily created OkHttpClient adds the user's token, a
 * disk cache and fixed timeouts, and three Retrofit services are built on it, rooted at
 * APIConfig.SERVER_APP_ADDRESS. getOkHttpClient is synchronized, so concurrent first callers still
 * share one client.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import android.text.TextUtils;

import com.lornebex.ixdalio.teacher.consts.APIConfig;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.api.BusinessService;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.api.EvaluateService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络模块：一个共用的 OkHttpClient，三个 Retrofit 服务都以 APIConfig.SERVER_APP_ADDRESS 为根地址。
 * The generated NetModule_Provides*Factory classes call the static methods below.
 */
@Module
public class NetModule {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, a 10 MB disk cache.
     */
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * 登录后每个请求都带上用户的 token，请求头名与阅读模块一致（"authorization"）
     */
    private static final Interceptor HEADER_INTERCEPTOR = chain -> {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read on every request, so a change of user takes effect on the next call
        // without rebuilding the client.
        String token = UserConfig.getCurrentUser().token;
        // An empty or null token sends the request with no authorization header rather than an
        // empty one.
        if (!TextUtils.isEmpty(token)) {
            builder.header("authorization", token);
        }
        return chain.proceed(builder.build());
    };

    private static OkHttpClient okHttpClient;

    @Provides
    public static Cache providesCache() {
        // Not a singleton: each call creates a new Cache object over the same directory.
        return new Cache(new File(PathConfig.HTTP_CACHE_PATH), HTTP_CACHE_SIZE);
    }

    @Provides
    @Singleton
    public static Interceptor providesInterceptor() {
        return HEADER_INTERCEPTOR;
    }

    @Provides
    @Singleton
    public static BusinessService providesCommonService(Interceptor interceptor) {
        return retrofit(interceptor).create(BusinessService.class);
    }

    @Provides
    @Singleton
    public static CommonService providesLoginService(Interceptor interceptor) {
        return retrofit(interceptor).create(CommonService.class);
    }

    @Provides
    @Singleton
    public static EvaluateService providesEvaluateService(Interceptor interceptor) {
        return retrofit(interceptor).create(EvaluateService.class);
    }

    /**
     * 应用共用的 OkHttpClient（Retrofit、行为日志上传、支付和阅读模块的请求），首次调用时创建
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Connect times out after 15 s, and reads and writes after 30 s. The interceptor is
            // HEADER_INTERCEPTOR itself, so the contains check in retrofit finds it.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(providesInterceptor())
                    .cache(providesCache())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    private static Retrofit retrofit(Interceptor interceptor) {
        OkHttpClient client = getOkHttpClient();
        // An interceptor other than the shared one is added on a client that shares the pool.
        if (!client.interceptors().contains(interceptor)) {
            // Dagger passes HEADER_INTERCEPTOR, so this line is skipped for the three services.
            // newBuilder keeps the existing interceptors, so the token header still applies.
            client = client.newBuilder().addInterceptor(interceptor).build();
        }
        return new Retrofit.Builder()
                .baseUrl(APIConfig.SERVER_APP_ADDRESS + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
