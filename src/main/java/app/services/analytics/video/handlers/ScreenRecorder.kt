/*
 * Declares ScreenRecorder, an empty class with no fields or behavior.
 */
package app.services.analytics.video.handlers

class ScreenRecorder
