/*
 * Opens the app's SQLite file and reads its issue table as Issue objects; open() must come before
 * allIssue, whose getter uses db!!.
 */
package com.maven.mavenflip.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.maven.mavenflip.model.Issue

/** The issues stored on the device; open() opens it for writing when writable is set. */
class Repository(context: Context, private val writable: Boolean) {

    private val helper = object : SQLiteOpenHelper(context, "mavenflip.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // AUTOINCREMENT gives a fresh table the ids 1, 2, 3 and so on, so the first stored
            // issue has dbId 1.
            db.execSQL("CREATE TABLE issue (id INTEGER PRIMARY KEY AUTOINCREMENT, ed TEXT, name TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    private var db: SQLiteDatabase? = null

    fun open() {
        db = if (writable) helper.writableDatabase else helper.readableDatabase
    }

    /** Every stored issue, its row id as dbId. */
    val allIssue: List<Issue>
        get() = db!!.rawQuery("SELECT id, ed, name FROM issue ORDER BY id", null).use { cursor ->
            List(cursor.count) {
                // List() calls this once per row index, so each Issue mirrors the row at that
                // cursor position; use closes the cursor afterwards.
                cursor.moveToPosition(it)
                Issue(cursor.getInt(0), cursor.getString(1), cursor.getString(2))
            }
        }

    fun closeDB() {
        helper.close()
    }
}
