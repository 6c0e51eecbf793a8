/*
 * A video entry from the webservice JSON: its address and optional title.
 */
package com.maven.mavenflip.model

class Videoteca(var uri: String = "", var title: String? = null)
