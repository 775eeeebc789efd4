/*
 * Declares a rule-set fetch keyed by an id and a flag. It returns an Object and delivers the
 * RuleSet and location pair through the continuation, and it may throw UsercentricsException.
 */
package consent;

import com.usercentrics.sdk.errors.UsercentricsException;
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation;
import com.usercentrics.sdk.v2.ruleset.data.RuleSet;

import ki.Continuation;

import kotlin.Pair;

public interface RuleSetFetcher {
    Object fetchRuleSet(String id, boolean enabled, Continuation<? super Pair<RuleSet, UsercentricsLocation>> continuation) throws UsercentricsException;
}
