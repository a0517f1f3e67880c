/*
 * Pairs a header name with its value; data-class equality compares both strings.
 */
package app.services.api.client.headers

data class HttpHeader(val name: String, val value: String)
