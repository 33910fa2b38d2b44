// Stand-in for the Pangle ad SDK: the reasons a user may give for hiding an ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /** Placeholder ads carry no personalization prompt. */
    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
