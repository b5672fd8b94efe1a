/*
 * Builds one lazily created Retrofit client and exposes the ApiService made from it. Each endpoint
 * path is joined to the base URL before the interceptors run, and the second interceptor may then
 * rewrite that full URL.
 */
package com.lorvinix.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MyRetrofitBuilder {

  const val BASE_URL_NEW = "https://api.backend.example/"

  private val retrofitBuilder_new_backend by lazy {
    val interceptor = HttpLoggingInterceptor()
    // With level NONE the logging interceptor stays in the chain but prints nothing.
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    Retrofit.Builder()
        .baseUrl(BASE_URL_NEW)
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor(interceptor)
            // com.ServerURLs can point every host at a local server; read at each request
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(com.ServerURLs.resolve(chain.request().url.toString())).build()) }
            .build())
  }

  val apiService_new_backend: ApiService by lazy {
    retrofitBuilder_new_backend.build().create(ApiService::class.java)
  }
}
