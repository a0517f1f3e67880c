/*
 * Declares EventBuffer, an empty class with no constructor parameters or members.
 */
package app.services.analytics.connection

class EventBuffer
