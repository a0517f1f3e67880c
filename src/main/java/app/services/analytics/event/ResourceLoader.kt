/*
 * Declares ResourceLoader, an empty class carrying no state and no methods.
 */
package app.services.analytics.event

class ResourceLoader
