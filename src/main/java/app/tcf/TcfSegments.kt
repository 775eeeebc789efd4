/*
 * Holds the four TCF segment values in a fixed order, both as a list and as a map from each
 * segment to its position.
 */
package app.tcf

import com.usercentrics.tcf.core.model.Segment
import com.usercentrics.tcf.core.model.Segment.CORE
import com.usercentrics.tcf.core.model.Segment.PUBLISHER_TC
import com.usercentrics.tcf.core.model.Segment.VENDORS_ALLOWED
import com.usercentrics.tcf.core.model.Segment.VENDORS_DISCLOSED

internal class TcfSegments {
    companion object {
        val SEGMENTS: List<Segment> = listOf(CORE,
                                            VENDORS_DISCLOSED,
                                            VENDORS_ALLOWED,
                                            PUBLISHER_TC)

        /**
         * These positions mirror the order of SEGMENTS, from CORE at 0 to PUBLISHER_TC at 3; both
         * must be kept in step when a segment is added or moved.
         */
        private val SEGMENT_INDEX: Map<Segment, Int> = mapOf(CORE to 0,
                                                             VENDORS_DISCLOSED to 1,
                                                             VENDORS_ALLOWED to 2,
                                                             PUBLISHER_TC to 3)

    }

}
