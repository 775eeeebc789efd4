/*
 * Configuration node exposing a RuleMatcher state, participant marking, a JSON form and its
 * experiments.
 */
package com.apptimize;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public interface ConfigNode2 {
    RuleMatcher getState();
    void setParticipants(boolean isParticipant, Set<ConfigNode2> possibleParticipants);
    void addParticipants(Set<ConfigNode2> participants);
    JSONObject toJson();
    List<AttributeMap> getExperiments();
}
