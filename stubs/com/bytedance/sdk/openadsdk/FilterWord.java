// Stand-in for the Pangle ad SDK: one dislike reason, possibly with second-level options.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class FilterWord {
    private final String name;
    private final List<FilterWord> options;

    FilterWord(String name) {
        this(name, Collections.emptyList());
    }

    FilterWord(String name, List<FilterWord> options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }
}
