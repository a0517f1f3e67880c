/*
 * Declares NetworkClient, a class with no constructor parameters or members.
 */
package app.services.interceptors.helpers

class NetworkClient
