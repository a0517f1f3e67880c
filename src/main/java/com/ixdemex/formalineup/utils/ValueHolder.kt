/*
 * Wraps one read-only value; out T makes it covariant, so a ValueHolder<Int> is a
 * ValueHolder<Number>.
 */
package com.ixdemex.formalineup.utils

open class ValueHolder<out T>(val value: T)
