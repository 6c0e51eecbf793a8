package com.maven.mavenflip.events

/**
 * Posted sticky on the default EventBus when the stored issues have been updated.
 */
class EventUpdatedCompleted
