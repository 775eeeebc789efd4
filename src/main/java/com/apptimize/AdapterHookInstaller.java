/*
 * Installs method hooks on Android adapter views and keeps a registry of AdapterViewNode entries
 * for each adapter. The constructor first hooks the public method that takes an adapter on five
 * AdapterView classes, using the name in KEYS[10], through ApptimizeBootstrap2.hookOnce with an
 * AdapterHookFactory. Then, only when a native provider is present, it hooks nine declared methods
 * on ListView, GridView and Gallery with AdapterTreeOwner handlers. Every handler is built with a
 * reference to this installer. addListener fills a weak map from each view's current adapter to
 * the nodes added for it.
 */
package com.apptimize;

import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterViewAnimator;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AdapterHookInstaller {
    /**
     * Set at the end of the static block to the simple class name, and used as the log tag for
     * both error messages here.
     */
    static final String TAG;
    /**
     * Holds twelve strings. Index 10 is the method name looked up in registerAdapterHook; indices
     * 0, 9, 4, 5, 2, 8, 7, 1 and 6 are the declared method names used by installHooks; indices 11
     * and 3 are passed as log messages.
     */
    private static final String[] KEYS;

    /**
     * Weak keys let an entry drop once its adapter is no longer strongly reachable elsewhere, so
     * the registry does not keep adapters alive. The map is reached through the synchronized
     * addListener, because WeakHashMap itself is not synchronized.
     */
    private final Map<Adapter, List<AdapterViewNode>> adapterListeners =
            new WeakHashMap<Adapter, List<AdapterViewNode>>();

    AppEnvironment environment;
    private Session2 sessionEnv;
    ActivityRunner sessionManager;

    /**
     * session2 and the session manager are stored before any hook is registered, because each
     * handler receives this and installHooks reads sessionEnv in its catch block.
     */
    public AdapterHookInstaller(final AppEnvironment environment, final Session2 session2) {
        this.environment = environment;
        this.sessionManager = environment.getSessionManager();
        this.sessionEnv = session2;
        // Each pair ties a view class to the adapter type its method takes. getMethod also returns
        // inherited public methods, so a subclass lookup can resolve to a method declared higher
        // up.
        registerAdapterHook(AbsListView.class, ListAdapter.class);
        registerAdapterHook(ListView.class, ListAdapter.class);
        registerAdapterHook(GridView.class, ListAdapter.class);
        registerAdapterHook(AbsSpinner.class, SpinnerAdapter.class);
        registerAdapterHook(AdapterViewAnimator.class, Adapter.class);

        installHooks();
    }

    /**
     * Hooks a public method of the view class that takes the adapter class as its parameter.
     *
     * @param viewClass view class whose method is hooked
     * @param adapterClass parameter type of the hooked method
     * @param <T> type of the adapterClass
     */
    public <T extends Adapter> void registerAdapterHook(
            final Class<? extends AdapterView<T>> viewClass,
            final Class<T> adapterClass
    ) {
        // A missing method for one view class is only logged, so the constructor goes on to the
        // remaining classes.
        try {
            ApptimizeBootstrap2.hookOnce(
                    viewClass.getMethod(KEYS[10], adapterClass),
                    new AdapterHookFactory(this)
            );
        } catch (final NoSuchMethodException ex) {
            // The registered view class has no such method.
            Logger.errorPlain(TAG, KEYS[11], ex);
        }
    }

    private void installHooks() {
        // This return comes before the try, so without a native provider
        // ApptimizeBootstrap2.shutdown is not reached.
        if (!ApptimizeBootstrap2.hasNativeProvider()) {
            return;
        }

        // getDeclaredMethod finds only methods declared on that exact class, private ones
        // included. The first lookup that fails jumps to the catch, which leaves the earlier hooks
        // in place and skips all later ones.
        try {
            ApptimizeBootstrap2.hookOnce(
                    ListView.class.getDeclaredMethod(KEYS[0], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );

            ApptimizeBootstrap2.hookOnce(
                    ListView.class.getDeclaredMethod(KEYS[9], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );

            ApptimizeBootstrap2.hookOnce(
                    ListView.class.getDeclaredMethod(KEYS[4], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );

            ApptimizeBootstrap2.hookOnce(
                    ListView.class.getDeclaredMethod(KEYS[5], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );

            ApptimizeBootstrap2.hookOnce(
                    GridView.class.getDeclaredMethod(KEYS[2], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );

            ApptimizeBootstrap2.hookOnce(
                    GridView.class.getDeclaredMethod(KEYS[8], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );
            ApptimizeBootstrap2.hookOnce(
                    GridView.class.getDeclaredMethod(KEYS[7], int.class, int.class),
                    new AdapterTreeOwner(this, null)
            );

            // Gallery's two methods take no parameters, unlike the (int, int) methods above.
            ApptimizeBootstrap2.hookOnce(
                    Gallery.class.getDeclaredMethod(KEYS[1]),
                    new AdapterTreeOwner(this, null)
            );

            ApptimizeBootstrap2.hookOnce(
                    Gallery.class.getDeclaredMethod(KEYS[6]),
                    new AdapterTreeOwner(this, null)
            );


        } catch (final NoSuchMethodException ex) {
            // The failure is recorded as an Analytics.ERROR event in the session settings and is
            // also logged.
            sessionEnv.getSettings().record(Analytics.ERROR, ex);
            Logger.errorPlain(TAG, KEYS[3], ex);
        } finally {
            // Runs whether every hook succeeded or a lookup failed, and also before any other
            // exception propagates.
            ApptimizeBootstrap2.shutdown();
        }
    }

    public synchronized void addListener(
            final AdapterView adapterView,
            final AdapterViewNode adapterViewNode
    ) {
        // The adapter is read at call time. A view without an adapter registers nothing, and a
        // later adapter change does not move nodes already added.
        final Adapter adapter = adapterView.getAdapter();
        if (adapter == null) {
            return;
        }

        List<AdapterViewNode> nodes = adapterListeners.get(adapter);
        if (nodes == null) {
            nodes = new ArrayList<AdapterViewNode>();
            adapterListeners.put(adapter, nodes);
        }

        // There is no duplicate check, so adding the same node twice stores it twice under that
        // adapter.
        nodes.add(adapterViewNode);
    }

    // Decodes the XOR-masked string table.
    static {
        final String[] strings = new String[12];
        String string = "";
        int n = -1;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = string.toCharArray();
            final int length2;
            final int length = length2 = charArray.length;
            // The inner loop XORs the character at index i with one of five values picked by i %
            // 5. The flag b alternates, so each pass either masks one character or checks whether
            // the end has been reached.
            boolean b = length <= 1;
            int n3 = 0;
            while (true) {
                if (b) {
                    final int n4 = n3 % 5;
                    int n5;
                    switch (n4) {
                        case 0: {
                            n5 = 36;
                            break;
                        }
                        case 1: {
                            n5 = 20;
                            break;
                        }
                        case 2: {
                            n5 = 46;
                            break;
                        }
                        case 3: {
                            n5 = 36;
                            break;
                        }
                        default: {
                            n5 = 62;
                            break;
                        }
                    }
                    charArray[n3] = (char)(charArray[n3] ^ n5);
                    ++n3;
                    b = false;
                    continue;
                }
                if (length2 <= n3) {
                    break;
                }
                b = true;
            }
            final String intern = new String(charArray).intern();
            // n is the state and n2 the slot. Starting at n = -1, the default branch fills slot 0,
            // then each case k fills slot k + 1; for example, case 0 fills slot 1 and sets n = 1,
            // n2 = 2.
            switch (n) {
                case 0: {
                    strings[n2] = intern;
                    string = "";
                    n = 1;
                    n2 = 2;
                    continue;
                }
                case 1: {
                    strings[n2] = intern;
                    string = "";
                    n = 2;
                    n2 = 3;
                    continue;
                }
                case 2: {
                    strings[n2] = intern;
                    string = "";
                    n = 3;
                    n2 = 4;
                    continue;
                }
                case 3: {
                    strings[n2] = intern;
                    string = "";
                    n = 4;
                    n2 = 5;
                    continue;
                }
                case 4: {
                    strings[n2] = intern;
                    string = "";
                    n = 5;
                    n2 = 6;
                    continue;
                }
                case 5: {
                    strings[n2] = intern;
                    string = "";
                    n = 6;
                    n2 = 7;
                    continue;
                }
                case 6: {
                    strings[n2] = intern;
                    string = "";
                    n = 7;
                    n2 = 8;
                    continue;
                }
                case 7: {
                    strings[n2] = intern;
                    string = "";
                    n = 8;
                    n2 = 9;
                    continue;
                }
                case 8: {
                    strings[n2] = intern;
                    string = "";
                    n = 9;
                    n2 = 10;
                    continue;
                }
                case 9: {
                    strings[n2] = intern;
                    string = "";
                    n = 10;
                    n2 = 11;
                    continue;
                }
                // The last state fills slot 11 and publishes the array and the tag before leaving
                // the labeled loop.
                case 10: {
                    strings[n2] = intern;
                    KEYS = strings;
                    TAG = AdapterHookInstaller.class.getSimpleName();
                    break decode;
                }
                default: {
                    strings[n2] = intern;
                    string = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
    }
}
