/*
 * Immutable snapshot of experiment enrollment: experiments and variants by name, ids by name,
 * enrolled ids, names and entry groups, plus the ConfigResult it came from. The experiment config
 * is taken from that result's payload when it is a TriggerConfig. getWinnerNames and
 * getExperimentsById resolve against that config. reconcile compares an old and a new snapshot and
 * reports unenrollments first, then enrollments, to a listener.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExperimentState {

    /**
     * Two labels used for debug logging.
     */
    private static final String[] strings = decode(new String[] {
        "",
        ""
    });

    public static final String simpleName = ExperimentState.class.getSimpleName();

    private final List<EntryGroup> items;
    private final Map<String, Action> experiments;
    private final Map<String, Action> variants;
    private final Map<String, Long> idsByName;
    private final ConfigResult source;
    private final Set<Long> enrolledIds;
    private final Set<String> names;

    /**
     * Every collection is copied into an unmodifiable one, so later changes by the caller do not
     * leak in. A null collection already fails at its copy with a NullPointerException, while a
     * null source is caught only by the explicit check, after logging.
     */
    public ExperimentState(final ConfigResult source, final Map<String, Action> experiments, final Map<String, Action> variants, final Map<String, Long> idsByName, final Set<Long> enrolledIds, final Set<String> allNames, final List<EntryGroup> items) {
        this.source = source;
        this.experiments = Collections.unmodifiableMap(new HashMap<String, Action>(experiments));
        this.variants = Collections.unmodifiableMap(new HashMap<String, Action>(variants));
        this.idsByName = Collections.unmodifiableMap(new HashMap<String, Long>(idsByName));
        this.enrolledIds = Collections.unmodifiableSet(new HashSet<Long>(enrolledIds));
        this.names = Collections.unmodifiableSet(new HashSet<String>(allNames));
        this.items = Collections.unmodifiableList(new ArrayList<EntryGroup>(items));

        DebugLogger.logList(strings[1], this.items);

        if (source == null || experiments == null || variants == null ||
                idsByName == null || enrolledIds == null || allNames == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Either state may be null and then counts as empty, while a null listener makes this a no-op.
     * Enrolled ids are variant ids resolved to TestAssignments through each state's own config, so
     * ids that a config cannot resolve are silently dropped.
     */
    public static void reconcile(final ExperimentState previousState, final ExperimentState newState, final EnrollmentListener listener) {

        if (listener == null) {
            return;
        }

        final Set<Long> previousIds = new HashSet<Long>();
        if (previousState != null) {
            previousIds.addAll(previousState.getEnrolledIds());
        }

        final Set<Long> newIds = new HashSet<Long>();
        final Set<Long> addedIds = new HashSet<Long>();
        final Set<Long> liveVariantIds = new HashSet<Long>();
        if (newState != null) {
            newIds.addAll(newState.getEnrolledIds());

            // Experiments absent from the new config's variants count as stopped below.
            final TriggerConfig cfg = newState.getExperimentConfig();
            if (cfg != null) {
                for (final TestAssignment a : cfg.getVariants()) {
                    liveVariantIds.add(a.getExperimentId());
                }
            }
        }

        final List<TestAssignment> previousTests =
            previousState != null ? previousState.getExperimentsById(previousIds)
                : new ArrayList<TestAssignment>();
        final Set<String> winnerNames =
            newState != null ? newState.getWinnerNames() : new HashSet<String>();
        final List<TestAssignment> newTests =
            newState != null ? newState.getExperimentsById(newIds) : new ArrayList<TestAssignment>();
        final Set<Long> newlyUnenrolled = new HashSet<Long>(previousIds);
        newlyUnenrolled.removeAll(newIds);

        for (final TestAssignment a : newTests) {
            addedIds.add(a.getExperimentId());
        }

        final Set<Long> unenrolledIds = new HashSet<Long>();
        final Set<Long> previousIdsProcessed = new HashSet<Long>();
        // The checks run in a fixed order: winner selected, then stopped, then variant change,
        // then other. For example, if experiment 5 was on variant 50 and is still enrolled in the
        // new state, 50 in newIds means no event. If it is now on variant 51, the old test is
        // reported as VARIANT_CHANGED and 5 is recorded, so it is enrolled again below.
        for (final TestAssignment ta : previousTests) {
            previousIdsProcessed.add(ta.getExperimentId());

            if (winnerNames.contains(ta.getExperimentName())) {
                listener.onUnenrolled(ta, Apptimize.UnenrollmentReason.EXPERIMENT_WINNER_SELECTED);
                continue;
            }

            if (!liveVariantIds.contains(ta.getExperimentId())) {
                listener.onUnenrolled(ta, Apptimize.UnenrollmentReason.EXPERIMENT_STOPPED);
                continue;
            }

            // check whether the variant for this test changed in the config
            if (addedIds.contains(ta.getExperimentId())) {
                if (newIds.contains(ta.getVariantId())) {
                    continue;
                }
                listener.onUnenrolled(ta, Apptimize.UnenrollmentReason.VARIANT_CHANGED);
                unenrolledIds.add(ta.getExperimentId());
                continue;
            }

            // not sure why they are being unenrolled, but unenroll them anyway
            listener.onUnenrolled(ta, Apptimize.UnenrollmentReason.OTHER);
        }

        final Set<Long> previousIdsUnprocessed = new HashSet<Long>();
        for (final TestAssignment ta : previousTests) {
            previousIdsUnprocessed.add(ta.getExperimentId());
        }

        // A new test fires onEnrolled when its experiment had no previous test, or when it was
        // just unenrolled for a variant change. An experiment whose previous test was reported
        // under any other reason gets no enrollment event.
        for (final TestAssignment ta : newTests) {
            if (!previousIdsUnprocessed.contains(ta.getExperimentId()) || unenrolledIds.contains(ta.getExperimentId())) {
                listener.onEnrolled(ta);
            }
        }
    }

    public ConfigResult getSource() {
        return source;
    }

    /**
     * Get the names of the experiments that have a winner selected.
     *
     * @return Set<String> experiment names
     */
    public Set<String> getWinnerNames() {
        final Set<String> items = new HashSet<String>();
        final TriggerConfig cfg = getExperimentConfig();
        if (null == cfg) {
            return items;
        }

        final Collection<Action> screenVariantResults = getVariants().values();

        for (final ExperimentGroup eg : cfg.getActions()) {
            if (eg.getItems() == null) {
                continue;
            }
            for (final Jsonable action : eg.getItems()) {
                if (screenVariantResults.contains(action)) {
                    items.add(eg.getName());
                    break;
                }
            }
        }
        return items;
    }

    public List<EntryGroup> getItems() {
        // Each call logs the current stack under a fixed label.
        DebugLogger.logStack(strings[0]);

        return items;
    }

    public Set<Long> getEnrolledIds() {
        return enrolledIds;
    }

    /**
     * Returns null when there is no source or the payload is not a TriggerConfig, which includes a
     * null payload.
     */
    public TriggerConfig getExperimentConfig() {
        final ConfigResult source = getSource();

        if (source == null) {
            return null;
        }

        final JsonPayload payload = source.getPayload();

        if (!(payload instanceof TriggerConfig)) {
            return null;
        }

        return (TriggerConfig)payload;
    }

    public Map<String, Action> getVariants() {
        return variants;
    }

    public Map<String, Long> getIdsByName() {
        return idsByName;
    }

    public Set<String> getNames() {
        return names;
    }

    /**
     * Each id is looked up with findVariant, and ids with no match are skipped. Output order
     * follows the iteration order of the given set, and a null set or missing config yields an
     * empty list.
     */
    public List<TestAssignment> getExperimentsById(final Set<Long> enrolledSet) {
        final ArrayList<TestAssignment> out = new ArrayList<TestAssignment>();
        if (null == enrolledSet) {
            return out;
        }
        final TriggerConfig cfg = getExperimentConfig();
        if (null == cfg) {
            return out;
        }
        for (final Long enrolled : enrolledSet) {
            final TestAssignment variant = cfg.findVariant(enrolled.longValue());
            if (variant != null) {
                out.add(variant);
            }
        }
        return out;
    }

    public Map<String, Action> getExperiments() {
        return experiments;
    }

    // XOR-decodes each string of the table in place, keyed by character position
    private static String[] decode(final String[] src) {
        for (int call = 0; call < src.length; call++) {
            final char[] array = src[call].toCharArray();
            for (int index = 0; index < array.length; index++) {
                final int mod = index % 5;
                char b;
                if (mod == 0) {
                    b = (char)46;
                } else if (mod == 1) {
                    b = (char)22;
                } else if (mod == 2) {
                    b = (char)60;
                } else if (mod == 3) {
                    b = (char)92;
                } else {
                    b = (char)3;
                }

                array[index] = (char)(array[index] ^ b);
            }
            src[call] = new String(array).intern();
        }
        return src;
    }

}
