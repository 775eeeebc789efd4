/*
 * Remembers the last non-null key given and posts a PUT_VALUE task to the owner with that key and
 * the value, with non-empty values going through Encoder.encryptRsa first.
 */
package com.apptimize;

class KeyValueTracker
{
  final ApptimizeHost owner;
  public String key;

  private KeyValueTracker(ApptimizeHost component)
  {
    this.owner = component;
    this.key = null;
  }

  KeyValueTracker(ApptimizeHost component, ApptimizeHostAccess access)
  {
    this(component);
  }

  public void putValue(String key, String value) {
    //Argument checking
    if (key == null) {
      return;
    }

    this.key = key;

    //what value do we keep in memory?
    final String memValue = !"".equals(value) ? Encoder.encryptRsa(value) : "";

    owner.post(EventType.PUT_VALUE, new PutValueTask(this, key, memValue));
  }
}
