/*
 * Binds a caller-owned list of issues to one-line platform rows, reading the list at each bind, so
 * changes to it need an adapter notification.
 */
package com.maven.mavenflip.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maven.mavenflip.model.Issue

/** Shows each issue by its name and edition, and hands a tapped one to onClick. */
class IssueListHomeAdapter(private val issues: List<Issue>, private val onClick: (Issue) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The root of simple_list_item_1 is a TextView, which the cast in onBindViewHolder needs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val issue = issues[position]
        (holder.itemView as TextView).text = "${issue.name} (${issue.ed})"
        // Set on every bind so that a recycled row reports its current issue.
        holder.itemView.setOnClickListener { onClick(issue) }
    }

    override fun getItemCount() = issues.size
}
