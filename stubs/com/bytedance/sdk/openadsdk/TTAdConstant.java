// Stand-in for the tt ad network's constants: the interaction type that the ads treat as an app
// download.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
