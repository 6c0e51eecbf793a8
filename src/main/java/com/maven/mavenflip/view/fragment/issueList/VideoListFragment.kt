/*
 * Shows a paged list of videos with a category dropdown, and opens a video screen for entries
 * whose uri contains "v=". loadData asks IssueViewModel for one page with the chosen category. Its
 * observer either builds the adapter or appends to it, and the adapter's load-more callback raises
 * page and calls loadData again. page, paginationEnd, categorySelect and loadGeneration are shared
 * by these paths. A category change or a new view resets them and increments loadGeneration, so
 * that results still pending for the old list are dropped.
 */
package com.maven.mavenflip.view.fragment.issueList

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maven.mavenflip.R
import com.maven.mavenflip.model.Videoteca
import com.maven.mavenflip.model.VideotecaCategory
import com.maven.mavenflip.view.activity.VideoActivity
import com.maven.mavenflip.view.adapter.IssueListVideoAdapter
import com.maven.mavenflip.viewmodel.IssueViewModel

class VideoListFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    var page = 1
    internal var paginationEnd = false
    private val paginationSize = 15
    internal var adapter: IssueListVideoAdapter? = null
    /**
     * Identifies the current list: each loadData captures it, and each reset increments it. For
     * example, if page 2 of one category is pending when another category is chosen, the count
     * moves from 1 to 2 and the late page 2 is ignored.
     */
    private var loadGeneration = 0

    var categorySelect: VideotecaCategory? = null
    internal var listCategory: List<VideotecaCategory>? = null

    internal var dropdownCategory: Spinner? = null
    internal var spinnerAdapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val root = inflater.inflate(R.layout.fragment_issue_list_video, container, false)
        recyclerView = root.findViewById(R.id.recycler_issue_list_video)
        dropdownCategory = root.findViewById(R.id.dropdown_issue_category_list_video)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.new_layout_issue_back_color))
        // A view made again, e.g. back from the back stack, starts its own list from page 1.
        adapter = null
        page = 1
        paginationEnd = false
        categorySelect = null
        loadGeneration++
        createDropdownCategory()

        loadData()
    }

    private fun createDropdownCategory() {
        val videoCategories: LiveData<List<VideotecaCategory>> = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(IssueViewModel::class.java).getVideotecaCategory()

        videoCategories.observe(this, androidx.lifecycle.Observer { listCategory ->
            if (listCategory!= null) {

                val categories = listCategory.map {
                    it.name
                }.toMutableList()

                // Index 0 is the no-filter choice, so each spinner position is one ahead of the
                // matching listCategory index.
                categories.add(0, "Todas as categorias")

                this.listCategory = listCategory

                spinnerAdapter = ArrayAdapter(requireContext(), R.layout.it_issue_list_category, categories)
                spinnerAdapter?.setDropDownViewResource(R.layout.it_issue_list_category_dropdown)

                dropdownCategory?.adapter = spinnerAdapter
                dropdownCategory?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The first selection, "Todas as categorias" with no category chosen yet, is
                        // the list that onViewCreated already loads, so it isn't requested again.
                        if (position == 0 && categorySelect == null) return
                        val selectedName = dropdownCategory?.selectedItem as String
                        // The category is looked up by its name. Choosing "Todas as categorias"
                        // after a category finds no match, so categorySelect becomes null and the
                        // list is reloaded with no category.
                        categorySelect = this@VideoListFragment.listCategory?.firstOrNull {
                            it.name == selectedName
                        }

                        // Keeps the adapter but empties its list. The next result is then appended
                        // to the empty list instead of creating a new adapter.
                        adapter?.listVideo?.clear()
                        page = 1
                        paginationEnd = false
                        loadGeneration++
                        loadData()
                    }

                }
            }else{
                Toast.makeText(requireContext(), "Erro ao carregar as categorias", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun createRecycler(listVideo: List<Videoteca>) {
        // The page is copied into a new ArrayList because later pages are added to the adapter's
        // own list.
        adapter = IssueListVideoAdapter(ArrayList(listVideo), {
            // Only a uri containing "v=" opens VideoActivity, and other entries do nothing when
            // tapped. video_id is the text after the first "v=" up to any second one, so "x?v=abc"
            // gives "abc".
            val splitString = it.uri.split("v=")
            if (splitString.count() > 1) {
                val intent = Intent(context, VideoActivity::class.java)
                val bundle = Bundle().apply {
                    putString("href", it.uri)
                    putInt("online", 1)
                    putString("video_id", splitString[1])

                }
                intent.putExtras(bundle)
                context?.startActivity(intent)
            }
        }, {
            // The adapter calls this to ask for more videos. Once paginationEnd is set, no further
            // page is requested.
            if (!paginationEnd) {
                page++
                loadData()
            }
        })
        recyclerView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.new_layout_issue_back_color))
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
    }

    fun loadData() {
        // When no category is selected, null is passed as the category.
        val videos: LiveData<List<Videoteca>> = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(IssueViewModel::class.java).getVideoteca(page, categorySelect?.id)

        // Each call observes a new LiveData. The first non-null result creates the adapter; later
        // results are appended to it, unless the list was reset after the call.
        val generation = loadGeneration
        videos.observe(this, androidx.lifecycle.Observer { listVideo ->
            if (generation != loadGeneration) return@Observer
            if (listVideo != null) {

                if (adapter == null) {
                    createRecycler(listVideo)
                } else {
                    adapter?.listVideo?.addAll(listVideo)
                    adapter?.notifyDataSetChanged()
                }

                // A page shorter than paginationSize ends paging. A full page of 15 lets the next
                // one be requested, while a first page of 7 means page 2 is never asked for.
                if (listVideo.size < paginationSize) {
                    this.paginationEnd = true
                }

            } else {
                // A null result also stops further paging.
                this.paginationEnd = true
            }
        })
    }

    companion object {

        private const val ARG_SECTION_NUMBER = "section_number"

        @JvmStatic
        fun newInstance(sectionNumber: Int): VideoListFragment {
            return VideoListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }

}
