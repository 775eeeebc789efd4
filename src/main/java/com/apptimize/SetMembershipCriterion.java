package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a set membership for use as a criterion. The set membership is specified by a name
 * string.
 */
class SetMembershipCriterion extends Criterion {

    private static final int[] DECODE_KEY = {114, 100, 106, 5, 10};

    private static final String[] labels = new String[]{
            decode(""), decode(""), decode("")
    };

    private String value;

    /**
     * Constructs a {@code SetMembershipCriterion} with the given name.
     * @param value the name of the membership set.
     */
    public SetMembershipCriterion(String value) {
        this.value = value;
    }

    /**
     * XORs each character with the five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ DECODE_KEY[i % 5]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void writeJson(JSONObject criterionObj) throws JSONException {
        criterionObj.put(labels[0], value);
    }

    @Override
    public Object evaluate(EvalContext ctx) {
        return PendingItem.evaluateMembership(value, ctx.memberships());
    }

    @Override
    public boolean matches(EvalContext ctx) {
        return ctx.memberships().contains(value);
    }

    @Override
    public void logDetails() {
        Logger.infoPlain(PendingItem.logTag, labels[2] + value + labels[1]);
    }
}
