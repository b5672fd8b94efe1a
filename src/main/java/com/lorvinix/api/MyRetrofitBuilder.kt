package com.lorvinix.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MyRetrofitBuilder {

  /**
   * Must end with "/", or Retrofit rejects it when building.
   */
  const val BASE_URL_NEW = "https://api.backend.example/"

  private val retrofitBuilder_new_backend by lazy {
    val interceptor = HttpLoggingInterceptor()
    // Level NONE logs nothing; raise it to see request traffic.
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor(interceptor)
            // com.ServerURLs can point every host at a local server; read at each request
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(com.ServerURLs.resolve(chain.request().url.toString())).build()) }
            .build())
  }

  // built at each use: the base URL follows com.ServerURLs (a local server in tests)
  val apiService_new_backend: ApiService
    get() = retrofitBuilder_new_backend.baseUrl(com.ServerURLs.resolve(BASE_URL_NEW)).build().create(ApiService::class.java)
}
