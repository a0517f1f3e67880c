/*
 * Declares RestHandler as an empty class with no fields or methods.
 */
package app.services.api

class RestHandler
