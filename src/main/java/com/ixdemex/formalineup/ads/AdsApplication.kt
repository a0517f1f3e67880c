/*
 * Declares an empty class that AdsResponse uses as the type of its application property.
 */
package com.ixdemex.formalineup.ads

class AdsApplication
