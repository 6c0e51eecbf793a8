package com.maven.mavenflip.model

/**
 * An issue, as stored in the app's database (dbId is its row id) and as the webservice answers it
 * (with the URLs of its pages).
 */
class Issue(var dbId: Int = 0, var ed: String? = null, var name: String? = null, var pages: List<String>? = null)
