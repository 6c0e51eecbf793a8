package com.maven.mavenflip.events

/** Posted sticky when the stored issues have been updated. */
class EventUpdatedCompleted
