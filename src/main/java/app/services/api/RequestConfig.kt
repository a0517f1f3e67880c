/*
 * Wraps one private Int, reachable only through getNumber, which returns it unchanged.
 */
package app.services.api

class RequestConfig(private val number: Int) {
    fun getNumber(): Int = number
}
