/*
 * Holds either a successful body or a nullable error message.
 */
package com.ixdemex.formalineup.model

sealed class ApiResult<out T> {
    data class Success<T>(var body: T) : ApiResult<T>()
    data class Error<out T>(var errorMessage: String?) : ApiResult<T>()
}
