/*
 * Restarts SDK setup. It resets pending values, stops if no core exists, and calls initialize on
 * the core. When the restarter's setupAgain flag is set, it rebuilds the HTTP client and settings
 * from the core's properties and the stored device key, and passes them to Apptimize.initialize.
 * An ApptimizeException from that rebuild is logged with messages[1].
 */
package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Properties;

class SetupRestartTask extends NamedRunnable {

    private static final String[] messages;
    static {
        messages = new String[]{decode(""), decode("")};
    }

    final SetupRestarter owner;

    SetupRestartTask(SetupRestarter restarter) {

        owner = restarter;

    }

    @Override
    public void run() {
        Logger.debugQuiet(Apptimize.logTag, messages[0] + owner.setupAgain);

        // Pending values become an empty map and pending defaults null even when no core exists
        // and the method returns early.
        Apptimize.pendingValues = new HashMap<>();
        Apptimize.pendingDefaults = null;
        if (Apptimize.core == null)
            return;
        // The context and app key are taken from the existing core before initialize is called on
        // it, and are reused for the new setup.
        Context ctx = Apptimize.core.getContext();
        String environmentKey = Apptimize.core.getAppKey();
        Apptimize.core.initialize();

        try {

            if (owner.setupAgain) {
                Properties props = Apptimize.core.getProperties();

                //obtain the device key.
                String deviceKey = AppUtils.getStoredKey(ctx, Apptimize.provider);

                // The bootstrap is built from the core's enabled state, and its readiness is
                // stored together with the device key.
                ApptimizeBootstrap bootstrap = new ApptimizeBootstrap(Apptimize.core.isEnabled());

                Apptimize.storeDeviceKey(ctx, deviceKey, bootstrap.isReady());

                HttpConfig config = Apptimize.createHttpConfig(props);

                KeyValue deviceModel = new KeyValue(
                        AppUtils.getDeviceModelName(),
                        AppUtils.getSdkVersion());

                // The client gets a new SecureRandom, a pair of device model name and SDK version,
                // and the environment key taken from the old core.
                JsonHttpClient ac = new JsonHttpClient(
                        config,
                        new SecureRandom(),
                        deviceModel,
                        environmentKey,
                        Apptimize.provider, Apptimize.settings);

                Settings settings = new Settings(Apptimize.provider, ApptimizeCore.readEnvironment(props));

                // Options and properties also come from the old core, so only the client, settings
                // and bootstrap are rebuilt.
                Apptimize.initialize(ctx, environmentKey, deviceKey, ac, bootstrap,
                        Apptimize.core.getOptions(), props, settings);
            }
        } catch (ApptimizeException ea) {
            Log.e(Apptimize.logTag, messages[1], ea);
        }
    }

    // Decodes an obfuscated string constant with a five-value XOR key.
    private static String decode(String encoded) {
        char[] tmp = encoded.toCharArray();
        final int space = tmp.length;
        for (int i = 0; ; ) {
            tmp[i] = (char) (tmp[i] ^ (i % 5 == 0 ? 125 : i % 5 == 1 ? 86 :
                    i % 5 == 2 ? 115 : i % 5 == 3 ? 117 : 52));
            i++;
            if (space <= i) {
                return new String(tmp).intern();
            }
        }
    }

}
