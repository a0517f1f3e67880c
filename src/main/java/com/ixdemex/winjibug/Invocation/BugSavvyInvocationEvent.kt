/*
 * Two enum values naming the shake and floating-button invocation events.
 */
package com.ixdemex.winjibug.Invocation

enum class BugSavvyInvocationEvent {
    SHAKE,
    FLOATING_BUTTON
}
