package com.maven.mavenflip.model

/**
 * A category of the video library.
 */
class VideotecaCategory(var id: Int = 0, var name: String = "")
