// Stand-in for the Pangle ad SDK: the personalization prompt of a dislike list (never given by
// placeholder ads, so it has no members).
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
