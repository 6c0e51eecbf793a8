/*
 * Builds a new WebService client on each getService call: Retrofit with the base URL from the
 * urlWebservicePublish resource. String results are taken as the raw body text, and all other
 * result types are parsed from JSON by Gson.
 */
package com.maven.mavenflip

import android.app.Application
import android.content.Context
import com.squareup.okhttp.ResponseBody
import retrofit.Converter
import retrofit.GsonConverterFactory
import retrofit.Retrofit
import java.lang.reflect.Type

class MavenFlipApp : Application() {

    companion object {

        /** The app's webservice (service 1). Each request names its whole URL. */
        fun getService(service: Int, context: Context): WebService {
            return Retrofit.Builder()
                .baseUrl(context.getString(R.string.urlWebservicePublish))
                // Gson claims every type, so the plain text converter comes first.
                .addConverterFactory(object : Converter.Factory() {
                    override fun fromResponseBody(type: Type, annotations: Array<Annotation>): Converter<ResponseBody, *>? {
                        // Null tells Retrofit that this factory declines the type, so the search
                        // moves on to Gson; for String, the whole body is read into one string.
                        return if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebService::class.java)
        }
    }
}
