/*
 * Finds a stored issue by its row id and shows its name and edition on two lines.
 */
package com.maven.mavenflip.view.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.maven.mavenflip.viewmodel.IssueViewModel

/**
 * Shows the stored issue whose dbId comes under "id_issue".
 */
class IssueDetailActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which matches no AUTOINCREMENT row, so the TextView stays
        // empty.
        val id = intent.getIntExtra("id_issue", 0)
        val issue = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(IssueViewModel::class.java).getIssues().firstOrNull { it.dbId == id }

        setContentView(TextView(this).apply {
            text = if (issue == null) "" else "${issue.name}\n${issue.ed}"
        })
    }
}
