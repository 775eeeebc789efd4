/*
 * Holds the current Config, which is always built through ConfigBuilder with this instance's key
 * attribute added, and reports changes to an uploader bound to the provider's store. update
 * replaces the state, tells the listener to load its timestamp, and then sends the new config with
 * a checksum of the state. reset merges Config.RESET into the current state and goes through
 * update. The checksum is taken over the state's JSON form converted to an object map. load, sync
 * and scheduleSync do nothing.
 */
package com.apptimize;

import java.lang.reflect.Method;

import org.json.JSONException;

public class Settings implements SyncTarget {
  private static final String tag = Settings.class.getSimpleName();
  private Provider config;
  private Config state;
  private ExperimentHandler uploader;
  private String key;

  private SdkController listener;

  public Settings(Provider config, String key) {
    this.config = config;
    this.key = key;

    ConfigBuilder builder = new ConfigBuilder(Config.DEFAULTS);
    builder.withAttribute(this.key);
    // The initial state is the defaults plus the key attribute, and it notifies neither the
    // listener nor the uploader.
    state = builder.build();
    try {
      Method method = Settings.class.getDeclaredMethod("", Config.class);
      uploader = new BindingBuilder(this).addMethod(strings[2], method).bindTo(config.getStore());
    } catch (NoSuchMethodException e) {
      Logger.errorThrown(tag, strings[3], e);
    }
  }

  /**
   * Set the client listener of this object.
   * Logs an error if a listener was already set, then replaces it.
   * @param listener the new listener
   */
  public synchronized void setListener(SdkController listener) {
    if (this.listener != null) {
      Logger.errorLogged(tag, strings[1]);
    }
    this.listener = listener;
  }

  @Override
  public long checksum() {
    try {
      return Encoder.checksumMap(JsonUtils.toObjectMap(state.toJson()));
    } catch (JSONException e) {
      config.getSettings().log(EventType.CHECKSUM_ERROR, e);
      // A state that fails JSON conversion yields 0 after CHECKSUM_ERROR is logged.
      return 0L;
    }
  }

  @Override
  public void load() {
  }

  @Override
  public void sync() {
  }

  @Override
  public void scheduleSync() {
  }

  public synchronized Config getState() {
    return state;
  }

  public synchronized void update(Config config) {
    ConfigBuilder builder = new ConfigBuilder(config);
    builder.withAttribute(key);
    this.state = builder.build();

    if (listener != null) {
      // The listener is notified only after the new state is in place, so it sees the rebuilt
      // config.
      listener.loadTimestamp();
    }
    // The event carries the config as passed in, while the checksum covers the rebuilt state that
    // includes the key attribute.
    this.uploader.sendEvent(strings[0], checksum(), new Object[] {config});
  }

  public synchronized void reset() {
    ConfigBuilder builder = new ConfigBuilder(this.state);
    builder.merge(Config.RESET);
    // withAttribute is applied here and again inside update.
    builder.withAttribute(key);
    this.update(builder.build());
  }

  private static final String[] strings;

  static {
    // Strings are stored XOR-masked with a five-character key.
    String[] encoded = {"", "", "", ""};
    char[] key = {98, 107, 44, 85, 6};
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      strings[i] = new String(chars).intern();
    }
  }
}
