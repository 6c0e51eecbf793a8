package com.maven.mavenflip.model

/** A stored issue (dbId: its row id), or an edition and its pages' URLs from the webservice. */
class Issue(var dbId: Int = 0, var ed: String? = null, var name: String? = null, var pages: List<String>? = null)
