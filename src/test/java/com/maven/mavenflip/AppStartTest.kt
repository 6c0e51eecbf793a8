/*
 * Launches the app and checks the tab titles, that both page fragments exist right after start,
 * and that the video page gets an adapter.
 */
package com.maven.mavenflip

import androidx.viewpager.widget.ViewPager
import com.maven.mavenflip.view.fragment.issueList.HomeListFragment
import com.maven.mavenflip.view.fragment.issueList.VideoListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.WebserviceStub
import java.io.File

/** The app's start (README). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun launcherShowsBothScreens() {
        // The webservice.data system property picks another data file; the default is the sample
        // under stubs.
        WebserviceStub.serve(File(System.getProperty("webservice.data", "stubs/sample.json")))
        val activity = launchMain()
        val pager = activity.findViewById<ViewPager>(R.id.pager)

        assertEquals(listOf("Edições", "Videoteca"), (0..1).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(listOf(HomeListFragment::class.java, VideoListFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
        val videos = activity.supportFragmentManager.fragments[1] as VideoListFragment
        // The adapter is set later than the launch, so the looper is polled until it appears.
        waitFor { videos.adapter != null }
    }
}
