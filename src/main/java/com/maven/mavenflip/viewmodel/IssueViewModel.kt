/*
 * Fetches issue data, page text and video library lists for the UI, and reads stored issues from
 * the local database. Each network method builds its request from string resources and the service
 * from MavenFlipApp.getService(1, ...), enqueues it, and returns a LiveData at once. That LiveData
 * has no value until the callback fires, then holds the parsed body or null. getIssues is the one
 * synchronous method and reads through Repository instead of the network.
 */
package com.maven.mavenflip.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.maven.mavenflip.MavenFlipApp
import com.maven.mavenflip.R
import com.maven.mavenflip.db.Repository
import com.maven.mavenflip.model.Issue
import com.maven.mavenflip.model.Videoteca
import com.maven.mavenflip.model.VideotecaCategory
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class IssueViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Returns the raw body text of any URL. A failed call and a response with no body both leave
     * the observer with null.
     */
    fun getPageText(url: String): LiveData<String> {
        val result = MutableLiveData<String>()

        MavenFlipApp.getService(1, getApplication()).getGeneric(url).enqueue(object : Callback<String> {
            override fun onResponse(response: Response<String>, retrofit: Retrofit) {
                // Retrofit on Android runs enqueue callbacks on the main thread, which is why
                // setValue can be used here rather than postValue.
                result.value = response.body()
            }

            override fun onFailure(t: Throwable) {
                result.value = null
            }
        })

        return result
    }

    fun getIssues(): List<Issue> {
        // The database is opened and closed within this one call, and the query runs on the
        // calling thread.
        val repository = Repository(getApplication(), true)
        repository.open()
        val issues = repository.allIssue
        repository.closeDB()
        return issues
    }

    fun getIssue(ed: String): LiveData<Issue> {
        val result = MutableLiveData<Issue>()
        val cd = getApplication<Application>().resources.getString(R.string.cd)

        // For example, with the cd resource "X" and ed "105", the request goes to the publish URL
        // followed by ?cd=X&ed=105.
        val url = getApplication<Application>().resources.getString(R.string.urlWebservicePublish) + "?cd=" + cd + "&ed=" + ed
        MavenFlipApp.getService(1, getApplication()).getGeneric(url).enqueue(object : Callback<String> {
            override fun onResponse(response: Response<String>, retrofit: Retrofit) {
                // Gson returns null for a null body, so an unsuccessful response also yields a
                // null Issue.
                result.value = Gson().fromJson(response.body(), Issue::class.java)
            }

            override fun onFailure(t: Throwable) {
                result.value = null
            }
        })

        return result
    }

    /**
     * Builds the same URL and parses the response the same way as getIssue, so both return the
     * whole Issue for the edition.
     */
    fun getPages(ed: String): LiveData<Issue> {
        val result = MutableLiveData<Issue>()
        val cd = getApplication<Application>().resources.getString(R.string.cd)
        val url = getApplication<Application>().resources.getString(R.string.urlWebservicePublish) + "?cd=" + cd + "&ed=" + ed
        MavenFlipApp.getService(1, getApplication()).getGeneric(url).enqueue(object : Callback<String> {
            override fun onResponse(response: Response<String>, retrofit: Retrofit) {
                result.value = Gson().fromJson(response.body(), Issue::class.java)
            }

            override fun onFailure(t: Throwable) {
                result.value = null
            }
        })

        return result
    }

    /**
     * Reads videotecas
     *
     * @param page page
     * @param categoryId category id
     */
    fun getVideoteca(page: Int, categoryId: Int?): LiveData<List<Videoteca>> {
        val application = getApplication<Application>()
        val result = MutableLiveData<List<Videoteca>>()

        val ep = application.resources.getString(R.string.newLayoutIssueEP)
        val videotecaUrl = application.resources.getString(R.string.newLayoutIssueVideotecaUrl)
        // A null category becomes "0", so getVideoteca(2, null) requests page "2" with category
        // "0".
        val catId = categoryId?.toString() ?: "0"

        MavenFlipApp.getService(1, application)
            .getVideoteca(videotecaUrl, ep, "S", page.toString(), catId)
            .enqueue(object : Callback<List<Videoteca>> {
                override fun onResponse(response: Response<List<Videoteca>>, retrofit: Retrofit) {
                    // Holds null when the response has no body, the same value that onFailure
                    // sets.
                    result.value = response.body()
                }

                override fun onFailure(t: Throwable) {
                    result.value = null
                }
            })

        return result
    }

    /**
     * Reads videoteca categories
     */
    fun getVideotecaCategory(): LiveData<List<VideotecaCategory>> {
        val application = getApplication<Application>()
        val result = MutableLiveData<List<VideotecaCategory>>()

        val ep = application.resources.getString(R.string.newLayoutIssueEP)
        val catUrl = application.resources.getString(R.string.newLayoutIssueVideotecaCategoryUrl)

        // Uses the same ep resource and "S" argument as getVideoteca but takes no page or
        // category, so the whole category list arrives in a single response.
        MavenFlipApp.getService(1, application)
            .getVideotecaCategory(catUrl, ep, "S")
            .enqueue(object : Callback<List<VideotecaCategory>> {
                override fun onResponse(response: Response<List<VideotecaCategory>>, retrofit: Retrofit) {
                    result.value = response.body()
                }

                override fun onFailure(t: Throwable) {
                    result.value = null
                }
            })

        return result
    }
}
