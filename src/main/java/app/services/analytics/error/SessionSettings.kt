/*
 * Declares SessionSettings as an empty class that holds no state or behavior.
 */
package app.services.analytics.error

class SessionSettings
