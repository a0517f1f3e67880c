/*
 * Registers a Koin module of three singletons: a Retrofit ApiService that parses JSON with Gson
 * and returns RxJava2 types, an ApiRepository built on that service, and a DataRepository whose
 * two dependencies Koin fills from the same graph.
 */
package com.ixdemex.formalineup.injection

import com.ixdemex.formalineup.api.ApiRepository
import com.ixdemex.formalineup.api.ApiService
import com.ixdemex.formalineup.repository.DataRepository
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The line-up API. Its base URL is the system property formalineup.api.url (for example the stub
 * server's http://127.0.0.1:<port>/), read when ApiService is first resolved.
 */
val networkModule = module {
    single {
        // Retrofit rejects a null base URL and one whose path does not end in a slash, so the
        // property must be set and end with /.
        Retrofit.Builder()
            .baseUrl(System.getProperty("formalineup.api.url"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    single { ApiRepository(get()) }
    single { DataRepository(get(), get()) }
}
