/*
 * Immutable value for one digital_treasures row: a treasure id, its parent set id, how many the
 * user collected and how many are required. copy$default fills chosen arguments from an existing
 * entity before delegating to copy, and equals and hashCode agree by covering all four int fields.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

public final class DigitalTreasureEntity {
   private final int treasureId;
   private final int parentSetId;
   private final int numberOfTreasuresUserCollected;
   private final int numberOfTreasureRequired;

   public DigitalTreasureEntity(int treasureId, int parentSetId, int numberOfTreasuresUserCollected, int numberOfTreasureRequired) {
      super();
      this.treasureId = treasureId;
      this.parentSetId = parentSetId;
      this.numberOfTreasuresUserCollected = numberOfTreasuresUserCollected;
      this.numberOfTreasureRequired = numberOfTreasureRequired;
   }

   public final int getTreasureId() {
      return this.treasureId;
   }

   public final int getParentSetId() {
      return this.parentSetId;
   }

   public final int getNumberOfTreasuresUserCollected() {
      return this.numberOfTreasuresUserCollected;
   }

   public final int getNumberOfTreasureRequired() {
      return this.numberOfTreasureRequired;
   }

   /**
    * Builds a new instance from exactly the given arguments; the receiver's fields are not read.
    */
   public final DigitalTreasureEntity copy(int treasureId, int parentSetId, int numberOfTreasuresUserCollected, int numberOfTreasureRequired) {
      return new DigitalTreasureEntity(treasureId, parentSetId, numberOfTreasuresUserCollected, numberOfTreasureRequired);
   }

   // Each set bit of mask takes the entity's own value for the matching argument.
   public static DigitalTreasureEntity copy$default(DigitalTreasureEntity entity, int treasureId, int parentSetId, int numberOfTreasuresUserCollected, int numberOfTreasureRequired, int mask, Object marker) {
      // Example: mask 5 (bits 1 and 4) keeps the entity's treasureId and collected count but uses
      // the passed parentSetId and required count; mask 0 uses all four arguments.
      if ((mask & 1) != 0) {
         treasureId = entity.treasureId;
      }

      if ((mask & 2) != 0) {
         parentSetId = entity.parentSetId;
      }

      if ((mask & 4) != 0) {
         numberOfTreasuresUserCollected = entity.numberOfTreasuresUserCollected;
      }

      if ((mask & 8) != 0) {
         numberOfTreasureRequired = entity.numberOfTreasureRequired;
      }

      return entity.copy(treasureId, parentSetId, numberOfTreasuresUserCollected, numberOfTreasureRequired);
   }

   public String toString() {
      return "DigitalTreasureEntity(treasureId=" + this.treasureId + ", parentSetId=" + this.parentSetId + ", numberOfTreasuresUserCollected=" + this.numberOfTreasuresUserCollected + ", numberOfTreasureRequired=" + this.numberOfTreasureRequired + ")";
   }

   /**
    * Folds the four ints with multiplier 31; for values 1, 2, 3, 4 this gives ((1*31+2)*31+3)*31+4
    * = 31810, and int overflow simply wraps.
    */
   public int hashCode() {
      int treasureIdHash = Integer.hashCode(this.treasureId);
      int result = ((treasureIdHash * 31 + Integer.hashCode(this.parentSetId)) * 31 + Integer.hashCode(this.numberOfTreasuresUserCollected)) * 31 + Integer.hashCode(this.numberOfTreasureRequired);
      return result;
   }

   /**
    * A reference-equal argument returns true at once; otherwise break matched skips the false
    * branch only when other is a DigitalTreasureEntity with all four fields equal, so null or
    * another type gives false.
    */
   public boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         boolean result;
         matched: {
            if (other instanceof DigitalTreasureEntity) {
               DigitalTreasureEntity entity = (DigitalTreasureEntity)other;
               if (this.treasureId == entity.treasureId && this.parentSetId == entity.parentSetId && this.numberOfTreasuresUserCollected == entity.numberOfTreasuresUserCollected && this.numberOfTreasureRequired == entity.numberOfTreasureRequired) {
                  break matched;
               }
            }

            result = false;
            return result;
         }

         result = same;
         return result;
      }

      return same;
   }
}
