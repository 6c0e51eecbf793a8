/*
 * Declares the Retrofit calls. Each gets its full address through @Url, the other arguments become
 * the ep, app, page and cat query parameters, and list results are parsed from JSON.
 */
package com.maven.mavenflip

import com.maven.mavenflip.model.Videoteca
import com.maven.mavenflip.model.VideotecaCategory
import retrofit.Call
import retrofit.http.GET
import retrofit.http.Query
import retrofit.http.Url

interface WebService {

    /** The body of any URL as plain text. */
    @GET
    fun getGeneric(@Url url: String): Call<String>

    @GET
    fun getVideotecaCategory(@Url url: String, @Query("ep") ep: String, @Query("app") app: String): Call<List<VideotecaCategory>>

    @GET
    fun getVideoteca(@Url url: String, @Query("ep") ep: String, @Query("app") app: String, @Query("page") page: String, @Query("cat") categoryId: String): Call<List<Videoteca>>
}
