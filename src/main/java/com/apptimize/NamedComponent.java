/*
 * Base for activity listeners that gives each instance a name computed by Monitor.callerName at
 * construction.
 */
package com.apptimize;

public abstract class NamedComponent implements ActivityListener {
	String name = Monitor.callerName(this);

	public String getName() {
		return name;
	}
}
