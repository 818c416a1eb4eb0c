/*
 * Builds the one OkHttp client and Retrofit instance behind every server interface. Each request
 * passes an interceptor that adds the login token, if there is one, and rewrites *.service.example
 * addresses with servedUrl; video and image loads use the same rewrite. Each factory function
 * below creates a fresh Retrofit proxy on the shared instance. Because the interfaces give full
 * URLs, the base URL matters only for relative paths.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import data.source.remote.ShopClient
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Set from the login result; sent with every request so the server knows the user. */
@Volatile
var loginToken: String? = null

/** The setting `-Dservice.example.url=http://127.0.0.1:PORT` sends every *.service.example request there. */
private val serviceUrl = System.getProperty("service.example.url")?.toHttpUrl()

/** The HTTP client of every server call, the chat client's included. */
val httpClient: OkHttpClient by lazy {
    // The lazy delegate builds the client once, on first use, and is thread-safe by default.
    OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        // Read on every request, so a new token applies to the next call without rebuilding the
        // client; when it is null, no Authorization header is sent.
        loginToken?.let { request.header("Authorization", "Bearer $it") }
        chain.proceed(request.url(servedUrl(chain.request().url)).build())
    }.build()
}

/** Where the address is reached: a *.service.example one at the setting's scheme, host and port. */
fun servedUrl(url: HttpUrl): HttpUrl = if (serviceUrl == null || !url.host.endsWith(".service.example")) url else
    url.newBuilder().scheme(serviceUrl.scheme).host(serviceUrl.host).port(serviceUrl.port).build()

/**
 * Retrofit requires a base URL, even though each endpoint here names its full address.
 */
private val retrofit: Retrofit by lazy {
    Retrofit.Builder().baseUrl("http://user.service.example/").client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
}

/**
 * Each call creates a new proxy; all proxies share the one client and its interceptor.
 */
fun LoginClient(): LoginClient = retrofit.create(LoginClient::class.java)

fun CommonClient(): CommonClient = retrofit.create(CommonClient::class.java)

fun HelpClient(): HelpClient = retrofit.create(HelpClient::class.java)

fun LaunchClient(): LaunchClient = retrofit.create(LaunchClient::class.java)

fun PasswordClient(): PasswordClient = retrofit.create(PasswordClient::class.java)

fun WalletClient(): WalletClient = retrofit.create(WalletClient::class.java)
fun CommunityClient(): CommunityClient = retrofit.create(CommunityClient::class.java)
fun ReportClient(): ReportClient = retrofit.create(ReportClient::class.java)
fun ShopClient(): ShopClient = retrofit.create(ShopClient::class.java)
fun RemoteClient(): RemoteClient = retrofit.create(RemoteClient::class.java)
fun DiagnoseClient(): DiagnoseClient = retrofit.create(DiagnoseClient::class.java)
fun MineClient(): MineClient = retrofit.create(MineClient::class.java)
fun GadgetReportClient(): GadgetReportClient = retrofit.create(GadgetReportClient::class.java)
