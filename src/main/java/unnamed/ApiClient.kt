/*
 * Builds one shared Retrofit instance and ApiService proxy for the app's backend, created lazily
 * on first use. The init block configures an OkHttp builder once, with logging, the auth
 * interceptor, certificate pins for baseHost, no redirects and 120-second timeouts. getRetrofit
 * builds a client from that builder, and getApiService creates the service from the Retrofit
 * instance. Both getters use double-checked locking on the ApiClient class with @Volatile fields,
 * so concurrent first calls create a single instance.
 */
package unnamed

import com.cyralia.mas.data.remote.ApiService
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient  {

    private var baseHost = "backend.example";

    /**
     * Pins are checked only on connections to baseHost. Each added hash is an accepted
     * alternative, so a connection passes if the server's certificate chain matches any one of
     * them.
     */
    private var certificatePinner : CertificatePinner = CertificatePinner.Builder()
        .add(baseHost, "sha256//1UUSHvGJA+3UiMIELL0y6HSKnPVo5bEwFhom8ZXZj8=")
        .add(baseHost, "sha256/980Ionqp3wkYtN9SZVgMzuWQzJta1nfxNPwTem1X0uc=")
        .add(baseHost, "sha256/du6FkDdMcVQ3u8prumAo6t3i3G27uMP2EOhR8R0at/U=")
        .add(baseHost, "sha256/G1RRYjgMIEKV0lu4q2txyQWQHh/WV5qEGRouPrLLBZc=")
        .add(baseHost, "sha256/EPI0VXwI1cGOKrc7tVMpOP4rwWuuUJcAbsuHTMZhG8g=")
        .build()




    /**
     * Kept as a builder so that getRetrofit can call build() when Retrofit is first created.
     */
    private var clientBuilder : OkHttpClient.Builder
    @Volatile
    private var retrofit: Retrofit? = null

    init {
        // Http request Log
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        clientBuilder = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(AuthInterceptor())
            .certificatePinner(certificatePinner)
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
    }

    @Volatile
    private var apiService: ApiService? = null
    fun getApiService(): ApiService {
        if (apiService == null) {
            synchronized(ApiClient::class.java) {
                // This second check inside the lock stops a thread that waited on the lock from
                // creating a second service.
                if (apiService == null) {

                    apiService =
                         getRetrofit()?.create(ApiService:: class.java)
                }
            }
        }
        return apiService!!
    }

    fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(ApiClient::class.java) {
                if (retrofit == null) {
                    // Relative endpoint paths resolve against this base URL, so it must keep its
                    // trailing slash. Its host matches baseHost, so pinning applies. The system
                    // property mas.api.url points the app at another server (the stand-in).
                    retrofit =  Retrofit.Builder()
                        .baseUrl(System.getProperty("mas.api.url", "https://backend.example:444/App_Service/rest/App/")!!)
                        .client(clientBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                }
            }
        }
        return retrofit
    }
}
