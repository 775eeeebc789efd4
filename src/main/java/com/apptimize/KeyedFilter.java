package com.apptimize;

/**
 * A visitor to filter callback requests over a map key.
 */
class KeyedFilter extends ChainBuilder {
  private final String keyName;
  private final String valueName;

  /** 
   * Value computed by the item currently being accepted; restored afterwards.
   */
  private Integer result = null;

  public KeyedFilter(String keyName, String valueName, TypeVisitor visitor) {
    super(visitor);
    this.keyName = keyName;
    this.valueName = valueName;
  }

  static Integer getResult(KeyedFilter filter) {
    return filter.result;
  }

  @Override
  public boolean accept(CallbackItem candidate) {
    Integer saved = result;
    try {
      result = candidate.computeHash(keyName, valueName);
      if (result == null) {
        Logger.debugForced(ConfigStore.tag, strings);
        return false;
      }
      super.accept(candidate);
    } finally {
      result = saved;
    }
    return true;
  }

  @Override
  public boolean accept(ExperimentGroup group) {
    return true;
  }

  @Override
  public boolean accept(ActionSpec listener) { return true; }

  private static final String strings;

  static {
    // The string is stored XOR-masked with a five-character key.
    char[] key = {42, 2, 7, 51, 27};
    char[] chars = "".toCharArray();
    for (int j = 0; j < chars.length; j++) {
      chars[j] = (char) (chars[j] ^ key[j % 5]);
    }
    strings = new String(chars).intern();
  }
}
