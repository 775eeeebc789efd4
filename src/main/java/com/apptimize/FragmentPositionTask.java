/*
 * Deferred task that builds a view attribute describing a fragment's class and position and
 * applies it to a root node in the owner's context. The attribute name is a single string computed
 * once when the class loads and shared by every instance. The fragment, position and root node are
 * fixed at construction; the context is read from the listener's owner only when the task runs.
 */
package com.apptimize;

class FragmentPositionTask extends NamedRunnable {
    final NodeListener rootNode;
    final ProbeListener outer;
    final Object fragment;
    final int pos;

    /**
     * Computed once in the static initializer and interned, so every task passes the same string
     * instance.
     */
    private static final String lookupName;

    // Decodes the obfuscated lookup name.
    static {
        // Each character is combined in place with a repeating five-entry key chosen by its index
        // modulo 5, then the whole array becomes the interned constant.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int keyIndex = pos;
                while (true) {
                    char c = chars[pos];
                    int k = keyIndex % 5;
                    chars[pos] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 22 : 112 : 85 : 116 : 56));
                    keyIndex++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = keyIndex;
            } while (length > pos);
        }
        lookupName = new String(chars).intern();
    }

    FragmentPositionTask(ProbeListener outer, Object fragment, int pos, NodeListener rootNode) {
        this.outer = outer;
        this.fragment = fragment;
        this.pos = pos;
        this.rootNode = rootNode;
    }

    @Override
    public void run() {
        // The position is boxed to an Integer and the third argument is passed as null; the
        // attribute is keyed by the fragment's runtime class, not the declared type.
        ViewAttribute attribute = ElementFactory.create(lookupName, this.fragment.getClass(), null, Integer.valueOf(this.pos));
        this.rootNode.apply(attribute, this.outer.owner.context);
    }
}
