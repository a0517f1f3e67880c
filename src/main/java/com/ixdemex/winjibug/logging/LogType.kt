/*
 * Pairs each log level with its fixed type string.
 */
package com.ixdemex.winjibug.logging

enum class LogType (val type: String) {
    VERBOSE("bugsavvy_verbose"),
    DEBUG("bugsavvy_debug"),
    INFO("bugsavvy_info"),
    WARN("bugsavvy_warn"),
    ERROR("bugsavvy_error")
}
