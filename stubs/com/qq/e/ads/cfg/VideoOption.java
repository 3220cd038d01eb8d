// Stand-in for the gdt ad network's video options: the values the draw ad sets through its builder.
package com.qq.e.ads.cfg;

/**
 * Builder setters write straight into one shared VideoOption, and build returns that same
 * instance, so later setter calls still change it.
 */
public class VideoOption {
    public int autoPlayPolicy;
    public boolean autoPlayMuted;
    public boolean detailPageMuted;
    public boolean needProgressBar;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            option.needProgressBar = need;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
