package com.ixdemex.formalineup.features

// Support message types
val technicalIssueType = "technical_issue"
val supportType = "support"
