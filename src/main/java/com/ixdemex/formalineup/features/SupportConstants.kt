/*
 * Groups two fixed string constants that callers share as values.
 */
package com.ixdemex.formalineup.features

object SupportConstants {
    // Support message types
    val technicalIssueType = "technical_issue"
    val supportType = "support"
}
