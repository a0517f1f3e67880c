/*
 * Builds one shared Retrofit client for the ticket API when ApiClient is first used. Each request
 * goes through the logging interceptor, which is set to log nothing, and then through the
 * interceptor that adds the secret-key header. Gson only handles fields marked @Expose.
 * Survaly.instance must already hold the app id before ApiClient is first touched.
 */
package com.ixdemex.winjibug.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixdemex.winjibug.Survaly
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    private val loggingInterceptor = HttpLoggingInterceptor()
    private val apiKeyInterceptor = Interceptor { chain ->
        val ongoing = chain.request().newBuilder()
        ongoing.addHeader("secret-key", "YOUR_SECRET_KEY")
        return@Interceptor chain.proceed(ongoing.build())
    }
    private val httpClient: OkHttpClient

    private val gson: Gson
    private val gsonConverterFactory: GsonConverterFactory
    private val retrofit: Retrofit

    val service: TicketsApiService

    init {
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        httpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(apiKeyInterceptor)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
        gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        gsonConverterFactory = GsonConverterFactory.create(gson)
        // The base URL is a system property with a fallback, followed by the app id and a slash.
        // Retrofit needs the trailing slash so that paths like tickets/{id}/messages resolve
        // beneath it.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("winjibug.api.url", "https://panel.vendor.example/api/applications/") + "${Survaly.instance.appId}/")
            .addConverterFactory(gsonConverterFactory)
            .client(httpClient)
            .build()
        service = retrofit.create(TicketsApiService::class.java)
    }
}
