/*
 * Declares the Converters class, which has no members.
 */
package com.ixdemex.formalineup.data.local

class Converters {
}
