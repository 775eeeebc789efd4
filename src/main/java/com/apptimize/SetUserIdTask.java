/*
 * When the environment is ready, runs two dispatcher accessor steps and passes the user id to the
 * second one. Otherwise it stores the id in the owner's deferred map under a fixed key. When the
 * environment is ready and Constants.enabled is not zero, both paths run.
 */
package com.apptimize;

class SetUserIdTask extends NamedRunnable {
    final EventDispatcher dispatcher;
    final String userId;
    private static final String userIdKey;

    SetUserIdTask(EventDispatcher dispatcher, String userId) {
        this.dispatcher = dispatcher;
        this.userId = userId;
    }

    @Override
    public void run() {
        if(this.dispatcher.owner.env.state().isReady()) {
            EventDispatcher.access$100(this.dispatcher);
            EventDispatcher.access$500(this.dispatcher, this.userId);
            if (Constants.enabled == 0) {
                return;
            }
        }

        // Putting under the same key again replaces any id stored earlier, if deferred behaves as
        // a map.
        this.dispatcher.owner.deferred.put(userIdKey, this.userId);
    }

    static {
        // The key is produced by XOR-ing each character with one of five keys chosen by index
        // modulo 5, and the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 83;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while(index < chars.length);

        userIdKey = (new String(chars)).intern();
    }
}
