/*
 * Stand-in for the GDT ad SDK (优量汇), not its code: video options of an ad; videos
 * auto-play on Wi-Fi.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public interface AutoPlayPolicy {
        int WIFI = 0;
        int ALWAYS = 1;
        int NEVER = 2;
    }

    public interface VideoPlayPolicy {
        int UNKNOWN = 0;
        int AUTO = 1;
        int MANUAL = 2;
    }

    public int getAutoPlayPolicy() {
        return AutoPlayPolicy.WIFI;
    }

    public static class Builder {
        /** Placeholders play no sound. */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
