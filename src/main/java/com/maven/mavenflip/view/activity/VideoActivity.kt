/*
 * Loads an address into a WebView that fills the activity, with JavaScript enabled before loading.
 */
package com.maven.mavenflip.view.activity

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/**
 * Plays the video whose address comes under "href".
 */
class VideoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        // Without the extra, onCreate returns and the WebView stays blank.
        webView.loadUrl(intent.getStringExtra("href") ?: return)
    }
}
