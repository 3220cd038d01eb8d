// Stand-in for the image that the tt ad network hands with an ad (icon, video cover).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
