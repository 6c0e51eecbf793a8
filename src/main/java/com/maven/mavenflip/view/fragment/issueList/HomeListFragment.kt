/*
 * Shows the stored issues in a two-column grid and opens an issue's detail screen when one is
 * tapped. The grid is built when the view is created, and built again each time an
 * EventUpdatedCompleted arrives over EventBus. The EventBus registration lasts from onViewCreated
 * to onDestroyView.
 */
package com.maven.mavenflip.view.fragment.issueList

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maven.mavenflip.R
import com.maven.mavenflip.events.EventUpdatedCompleted
import com.maven.mavenflip.model.Issue
import com.maven.mavenflip.view.activity.IssueDetailActivity
import com.maven.mavenflip.view.adapter.IssueListHomeAdapter
import com.maven.mavenflip.viewmodel.IssueViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeListFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: IssueListHomeAdapter? = null
    var listener: RecyclerView.OnScrollListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val root = inflater.inflate(R.layout.fragment_issue_list_home, container, false)

        recyclerView = root.findViewById(R.id.recycler_issue_list)
        listener = object : RecyclerView.OnScrollListener() {}
        recyclerView?.addOnScrollListener(listener!!)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is a sticky subscription, so an EventUpdatedCompleted posted earlier is delivered
        // during register itself. In that case createRecycler runs once from the event and once
        // more from the call below.
        EventBus.getDefault().register(this)

        createRecycler()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        recyclerView = null
        // This pairs with the register in onViewCreated. A fragment whose view is rebuilt
        // registers again, and EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventUpdatedCompleted) {
        // Rebuilds the adapter from the current issues instead of updating the existing one.
        createRecycler()
    }

    private fun createRecycler() {
        // The factory creates a new IssueViewModel on each call, and getIssues returns a plain
        // list, so the grid shows the data as it is at the moment of the call.
        val issues: List<Issue> = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(IssueViewModel::class.java).getIssues()

        adapter = IssueListHomeAdapter(issues) {
            val intent = Intent(activity, IssueDetailActivity::class.java)
            val bundle = Bundle().apply {
                // IssueDetailActivity receives the tapped issue's dbId under the key "id_issue".
                putInt("id_issue", it.dbId)
            }
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    companion object {

        private const val ARG_SECTION_NUMBER = "section_number"

        @JvmStatic
        fun newInstance(sectionNumber: Int): HomeListFragment {
            return HomeListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }

}
