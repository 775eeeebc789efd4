/*
 * Two plain constants, COMPASS_BUTTON and LOCATION_PROMPT_OK, with no fields.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public enum PromptSource {
  COMPASS_BUTTON,
  LOCATION_PROMPT_OK
}
