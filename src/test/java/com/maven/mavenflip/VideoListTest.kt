/*
 * Tests the video page on generated JSON: the category dropdown and its error toast, paging up to
 * a short page, category filtering under overlapping selections, and opening videos.
 */
package com.maven.mavenflip

import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.maven.mavenflip.view.activity.VideoActivity
import com.maven.mavenflip.view.fragment.issueList.VideoListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.WebserviceStub

@RunWith(RobolectricTestRunner::class)
class VideoListTest : AppTest() {

    private lateinit var fragment: VideoListFragment

    /** Serves two categories and videos 1-1.. of category 1, then 2-1.. of category 2, and starts the app. */
    private fun launch(category1: Int, category2: Int = 0, vararg more: String) {
        // launch(15, 5) serves Video 1-1 to 1-15 in category 1, then Video 2-1 to 2-5 in category
        // 2, with the entries in more appended raw.
        val videos = listOf(1 to category1, 2 to category2).flatMap { (category, count) ->
            (1..count).map { """{"category": $category, "title": "Video $category-$it", "uri": "https://videos.test/watch?v=$category-$it"}""" }
        }
        serve("""{"categories": [{"id": 1, "name": "Entrevistas"}, {"id": 2, "name": "Eventos"}], "videos": [${(videos + more).joinToString(",")}]}""")
        fragment = launchMain().supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().single()
    }

    private fun titles(category: Int, count: Int) = (1..count).map { "Video $category-$it" }

    private fun shown() = fragment.adapter?.listVideo?.map { it.title }

    private fun recycler() = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_issue_list_video)

    @Test
    fun categoriesFillTheDropdownAndPageOneShowsOnce() {
        launch(15, 5)
        // The list must equal page one, all 15 category-1 videos, for ten looper turns in a row,
        // so extra rows from a further fetch would fail the check.
        waitFor { fragment.spinnerAdapter != null && shown() == titles(1, 15) }
        val spinner = fragment.dropdownCategory!!
        assertEquals(listOf("Todas as categorias", "Entrevistas", "Eventos"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
    }

    @Test
    fun categoriesErrorShowsToast() {
        // With no categories key, the server answers the category call with 404.
        serve("""{"videos": []}""")
        launchMain()
        waitFor { ShadowToast.getTextOfLatestToast() == "Erro ao carregar as categorias" }
    }

    @Test
    fun pagesLoadUntilAShortPage() {
        launch(20)
        // 20 videos make pages of 15 and 5; scrolling to row 14 binds the last row, which asks for
        // page two.
        waitFor { shown()?.size == 15 }
        recycler().scrollToPosition(14)
        waitFor { shown() == titles(1, 20) }
        recycler().scrollToPosition(19)
        // After the short page, paging is expected to stop with page still at 2.
        waitFor { fragment.paginationEnd }
        assertEquals(2, fragment.page)
        // Detaching and attaching rebuilds the fragment's view; the new RecyclerView must get the
        // same adapter with all 20 titles rather than a reload.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor { recycler().adapter === fragment.adapter && shown() == titles(1, 20) }
    }

    @Test
    fun categoryShowsOnlyItsVideos() {
        launch(15, 5)
        waitFor { fragment.spinnerAdapter != null && shown()?.size == 15 }
        // Position 0 is the all-categories entry, so positions 1 and 2 match category ids 1 and 2.
        fragment.dropdownCategory!!.setSelection(2)
        waitFor { shown() == titles(2, 5) }
        fragment.dropdownCategory!!.setSelection(0)
        waitFor { shown() == titles(1, 15) }
        // The server answers under the WebserviceStub lock, so the answers for both selections are
        // held until this block ends; the list must then settle on category 1, the last choice.
        synchronized(WebserviceStub) {
            for (position in listOf(2, 1)) {
                fragment.dropdownCategory!!.setSelection(position)
                waitFor { fragment.categorySelect?.id == position }
            }
        }
        waitFor { shown() == titles(1, 15) }
    }

    @Test
    fun videoWithIdOpensVideoActivity() {
        launch(1, 0, """{"category": 1, "title": "Sem id", "uri": "https://videos.test/sem-id"}""")
        waitFor { shown()?.size == 2 }
        val activity = shadowOf(fragment.requireActivity())

        recycler().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = activity.nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        // online is expected as 1, and video_id as the value of the uri's v parameter, 1-1.
        assertEquals(listOf("https://videos.test/watch?v=1-1", 1, "1-1"), listOf("href", "online", "video_id").map { intent.extras!!.get(it) })
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        assertEquals("https://videos.test/watch?v=1-1", shadowOf(video.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)

        recycler().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The second video's address has no v parameter, so tapping it must start nothing.
        assertNull(activity.nextStartedActivity)
    }
}
