/*
 * Checks the home grid against issues written straight into the database: their row text, a reload
 * on a sticky EventUpdatedCompleted, and that a tap opens IssueDetailActivity with the row id.
 */
package com.maven.mavenflip

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maven.mavenflip.db.Repository
import com.maven.mavenflip.events.EventUpdatedCompleted
import com.maven.mavenflip.view.activity.IssueDetailActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeListTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** Stores issues with SQL against the app's schema, as nothing in the app writes one. */
    private fun store(vararg editions: String) {
        // Opening a writable Repository makes the helper create the file and the issue table, so
        // the inserts below find them.
        Repository(app, true).apply { open(); closeDB() }
        // Using the same file name as the helper's opens the same database; mode 0 is private.
        app.openOrCreateDatabase("mavenflip.db", 0, null).use { db ->
            editions.forEach { db.execSQL("INSERT INTO issue (ed, name) VALUES (?, ?)", arrayOf(it, "Edição $it")) }
        }
    }

    private fun launch(): RecyclerView {
        return launchMain().findViewById(R.id.recycler_issue_list)
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so this relies
     * on every row being on screen.
     */
    private fun texts(recycler: RecyclerView) = (0 until recycler.adapter!!.itemCount).map {
        (recycler.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
    }

    @Test
    fun gridShowsStoredIssuesInTwoColumns() {
        store("344", "345")
        val recycler = launch()
        waitFor { recycler.adapter != null }
        assertEquals(2, (recycler.layoutManager as GridLayoutManager).spanCount)
        // Each row is the name followed by the edition in brackets: the row stored as 344 reads
        // Edição 344 (344).
        assertEquals(listOf("Edição 344 (344)", "Edição 345 (345)"), texts(recycler))
    }

    @Test
    fun stickyEventRebuildsGridWithNewRow() {
        store("344")
        val recycler = launch()
        // Waiting for one row first proves the first load happened before the second insert, so
        // the new row can only come from the event.
        waitFor { recycler.adapter?.itemCount == 1 }
        store("345")
        EventBus.getDefault().postSticky(EventUpdatedCompleted())
        waitFor { recycler.adapter?.itemCount == 2 }
        assertEquals(listOf("Edição 344 (344)", "Edição 345 (345)"), texts(recycler))
    }

    @Test
    fun tapOpensIssueDetail() {
        store("344", "345")
        val recycler = launch()
        waitFor { recycler.adapter != null }
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(IssueDetailActivity::class.java.name, intent.component!!.className)
        // Position 1 is the second inserted row, whose AUTOINCREMENT id is 2.
        assertEquals(2, intent.getIntExtra("id_issue", 0))
        val detail = Robolectric.buildActivity(IssueDetailActivity::class.java, intent).setup().get()
        assertEquals("Edição 345\n345", (detail.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }
}
