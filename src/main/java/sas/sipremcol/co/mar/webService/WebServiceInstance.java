package sas.sipremcol.co.mar.webService;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import sas.sipremcol.co.mar.utils.Constantes;
import timber.log.Timber;

/**
 * Builds the Retrofit client of the web service on Constantes.getBaseUrl().
 */
public class WebServiceInstance {

    /**
     * The tag names the caller in the request log. The scalars converter comes first so that the
     * Call&lt;String&gt; methods get the raw body; every other type goes through Gson. When the
     * setting siprem.base_url is given, a request for another host (the absolute URL of
     * enviarExceciones) goes to the setting's scheme, host and port with its own path.
     */
    public static SipremWebService getWebService(String tag) {
        OkHttpClient.Builder cliente = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor(mensaje -> Timber.tag(tag).v(mensaje))
                        .setLevel(HttpLoggingInterceptor.Level.BASIC));
        // HttpUrl.get throws IllegalArgumentException if Constantes.getBaseUrl() is not an http or
        // https URL.
        HttpUrl base = HttpUrl.get(Constantes.getBaseUrl());
        // Only the scheme, host and port are replaced, and path and query stay, so a relative path
        // already resolved against base is unchanged.
        if (System.getProperty("siprem.base_url") != null) {
            cliente.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build()));
        }
        // Converter order matters: Retrofit asks the factories in order, and Gson would also
        // accept String.
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(cliente.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SipremWebService.class);
    }

    /**
     * The interceptor the upload clients add. The code names no header and holds no credential
     * for the upload pages, so the request goes on as it is.
     */
    public static Interceptor getAuthorizationInterceptor() {
        return chain -> chain.proceed(chain.request());
    }
}
