package com.pridetix.geocaching.intro.database.drafts.images

/** The embedded image of the pending draft-image and log-image rows: the same columns as [Image]. */
typealias DraftImage2 = Image
