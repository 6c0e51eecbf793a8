/*
 * Checks IssueViewModel's webservice lookups against the sample data: an edition's issue and page
 * list, null for an unknown edition, and a page's raw text.
 */
package com.maven.mavenflip.viewmodel

import androidx.lifecycle.LiveData
import com.maven.mavenflip.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.WebserviceStub
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IssueViewModelTest {

    private val viewModel = IssueViewModel(RuntimeEnvironment.getApplication())

    @Before
    fun serveSample() {
        WebserviceStub.serve(File("stubs/sample.json"))
    }

    private fun <T> answer(data: LiveData<T>): T? {
        // isInitialized turns true on any posted value, null included, so a null answer can be
        // told apart from no answer yet.
        waitFor { data.isInitialized }
        return data.value
    }

    @Test
    fun editionCallsParseTheIssueOrGiveNull() {
        val issue = answer(viewModel.getIssue("345"))!!
        assertEquals(listOf("345", "Edição 345"), listOf(issue.ed, issue.name))
        assertEquals(listOf("http://127.0.0.1:8089/pages/345-1", "http://127.0.0.1:8089/pages/345-2"), answer(viewModel.getPages("345"))!!.pages)
        // An edition missing from the sample must give null rather than leave the LiveData unset.
        assertNull(answer(viewModel.getIssue("999")))
    }

    @Test
    fun pageTextComesAsItIs() {
        assertEquals("Capa: a edição 345.", answer(viewModel.getPageText("http://127.0.0.1:8089/pages/345-1")))
    }
}
