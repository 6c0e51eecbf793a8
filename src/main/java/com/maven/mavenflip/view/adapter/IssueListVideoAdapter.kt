/*
 * Binds the given video list to one-line platform rows; listVideo stays the caller's list, so
 * whatever the caller adds to it shows after a notification.
 */
package com.maven.mavenflip.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maven.mavenflip.model.Videoteca

/** Shows each video's title; a tap calls onClick, and showing the last one calls onLoadMore. */
class IssueListVideoAdapter(val listVideo: ArrayList<Videoteca>, private val onClick: (Videoteca) -> Unit, private val onLoadMore: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = listVideo[position]
        (holder.itemView as TextView).text = video.title
        holder.itemView.setOnClickListener { onClick(video) }
        // Binding the last row is the paging trigger: with 15 videos it fires when row 14 binds,
        // and again on every rebind of that row.
        if (position == listVideo.size - 1) {
            onLoadMore()
        }
    }

    override fun getItemCount() = listVideo.size
}
