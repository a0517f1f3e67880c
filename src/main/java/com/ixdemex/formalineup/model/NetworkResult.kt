/*
 * Sorts a request outcome into a body, a coded server error, a network failure or a timeout; only
 * Error carries a status code.
 */
package com.ixdemex.formalineup.model

sealed class NetworkResult<T>{
    data class Success<T>(var body: T) : NetworkResult<T>()

    data class Error<T> (var errorMessage: String? ,var errorCode: Int) : NetworkResult<T>()

    data class NetworkError<T> (val  errorMessage: String?): NetworkResult<T>()

    data class ConnectionTimeout<T> ( val errorMessage: String?): NetworkResult<T>()


}
