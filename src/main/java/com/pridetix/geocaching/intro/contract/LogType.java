/*
 * Mode passed to LogView.setLogType: a log or a draft.
 */
package com.pridetix.geocaching.intro.contract;

public enum LogType
{
  LOG,
  DRAFT
}
