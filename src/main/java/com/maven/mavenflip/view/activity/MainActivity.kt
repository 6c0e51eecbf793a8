/*
 * Hosts two screens in a ViewPager, issues first and videos second, with tab titles from string
 * resources.
 */
package com.maven.mavenflip.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.maven.mavenflip.R
import com.maven.mavenflip.view.fragment.issueList.HomeListFragment
import com.maven.mavenflip.view.fragment.issueList.VideoListFragment

/** The launcher: pages between the stored issues and the video library. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Only the shown page is resumed, but the pager still builds its neighbour, so both
        // fragments exist once the activity starts.
        findViewById<ViewPager>(R.id.pager).adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            // getItem runs only for positions that have no fragment yet; any position other than 0
            // yields the videos.
            override fun getItem(position: Int): Fragment = if (position == 0) HomeListFragment.newInstance(1) else VideoListFragment.newInstance(2)

            override fun getPageTitle(position: Int): CharSequence = getString(if (position == 0) R.string.tab_home else R.string.tab_video)
        }
    }
}
