/*
 * Holds an Int and a list of HttpHeader values, with no methods.
 */
package app.services.api.client

import app.services.api.client.headers.HttpHeader

class HttpClient(val number: Int, val headers: List<HttpHeader>)
