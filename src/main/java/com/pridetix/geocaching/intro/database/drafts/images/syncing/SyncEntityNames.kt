package com.pridetix.geocaching.intro.database.drafts.images.syncing

// The sync DAOs name their rows by what they do; the rows are these entities.
typealias DraftImageCreateEntity = DraftImagePendingCreate
typealias DraftImageDeleteEntity = DraftImagePendingDelete
