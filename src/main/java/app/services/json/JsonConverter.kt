/*
 * Declares JsonConverter, an empty class with no fields or methods.
 */
package app.services.json

class JsonConverter
