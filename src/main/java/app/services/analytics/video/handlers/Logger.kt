/*
 * Declares Logger as an empty class with no members at all.
 */
package app.services.analytics.video.handlers

class Logger
