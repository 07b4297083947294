/*
 * Sends a licence check for a user and reference to a gateway through Retrofit, asynchronously.
 * The constructor builds one OkHttp client with a header interceptor and one Retrofit instance
 * over it. checkHasLicence creates the API proxy, enqueues the PUT and returns the call so the
 * caller can cancel it. On every request, the interceptor reads a token name from string
 * resources, downloads the token text from the bucket and sets it as a header.
 */
package com.obvotec.agylia.agylia.Service.ecomsService

import android.app.Activity
import android.content.Context

import com.obvotec.agylia.agylia.R

import java.io.IOException
import java.net.URL

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class EcomService(context: Context, gateway: String = "https://gateway.example",
                  private val bucket: String = "https://s3-eu-west-1.amazonaws.com/app-tokens/") {

    protected var client : OkHttpClient
    protected lateinit var retrofit : Retrofit
    protected lateinit var email : String
    protected var activity : Activity? = null
    var context = context


    init {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(AddHeaderInterceptor())
        client  = builder.build()

        // Scalars is registered before Gson, so String and primitive types use it, while
        // HasLicence falls through to Gson.
        retrofit = Retrofit.Builder()
                .baseUrl(gateway)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
    }
    fun checkHasLicence(user: String, ref:String, callback: Callback<HasLicence>) : Call<HasLicence>{
        val service  : EcomServiceAPI = retrofit.create(EcomServiceAPI::class.java)
        val hasLicence = service.checkHasLicence(HasLicenceBody(user = user, ref = ref))
        hasLicence.enqueue(callback)
        return hasLicence
    }

    inner class AddHeaderInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val tokenName = context.getString(R.string.aws_token_name)
            val request : Request = chain.request()
                    .newBuilder()
                    .header("X-Consul-Token", getBaseToken(tokenName))
                    .build()
            return chain.proceed(request)
        }
    }

    /**
     * This blocks the calling thread. From the interceptor it runs on OkHttp's thread, and an
     * IOException there reaches the callback's onFailure.
     */
    @Throws(IOException::class)
    fun getBaseToken(tokenName:String): String {

        // Fetch data from URL
        val url = bucket + tokenName
        return URL(url).openStream().bufferedReader().use { it.readText() }
    }
}
