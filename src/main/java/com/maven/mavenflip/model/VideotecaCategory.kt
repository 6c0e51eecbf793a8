/*
 * A video category from the webservice JSON: a numeric id and a display name.
 */
package com.maven.mavenflip.model

class VideotecaCategory(var id: Int = 0, var name: String = "")
