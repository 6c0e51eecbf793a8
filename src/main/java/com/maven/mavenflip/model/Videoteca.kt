package com.maven.mavenflip.model

/**
 * A video of the library.
 */
class Videoteca(var uri: String = "", var title: String? = null)
