/*
 * Fixed set of waypoint kinds, each pairing an optional numeric code with a display label; the
 * constructor takes the code before the label.
 */
package com.pridetix.geocaching.intro.geocache.model;

public enum WaypointType {
   PARKING_AREA((Integer)217, "Parking area"),
   VIRTUAL_STAGE((Integer)218, "Virtual stage"),
   PHYSICAL_STAGE((Integer)219, "Physical stage"),
   FINAL_LOCATION((Integer)220, "Final location"),
   TRAILHEAD((Integer)221, "Trailhead"),
   REFERENCE_POINT((Integer)452, "Reference point"),
   /**
    * Only this constant has no code, so getCode returns null for it and callers that unbox the
    * result must check first.
    */
   USER_CREATED(null, "User created");

   private final String label;

   private final Integer code;

   private WaypointType(Integer code, String label) {
      this.label = label;
      this.code = code;
   }

   public final String getLabel() {
      return this.label;
   }


   public final Integer getCode() {
      return this.code;
   }
}
