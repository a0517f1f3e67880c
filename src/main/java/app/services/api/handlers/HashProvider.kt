/*
 * Declares HashProvider as an empty class carrying no state or behavior.
 */
package app.services.api.handlers

class HashProvider
