package com.lannevel.union.sdk.drawvideo;

/**
 * What the SDK knows of one loaded ad, filled in by the loader and read by the ad wrappers.
 */
public class AdInfo {
    /** Draw ad lifetime in ms; 0 or less keeps the default. */
    public long validTime;
    /** Splash ad lifetime in ms; 0 or less keeps the default. */
    public long validDuration;
    public String wfSort;
    /**
     * Report lines print this, not the wrapper's network name: "csj" here can wrap a tt ad.
     */
    public String source;
    public String cpm;
    public String title;
    public String id;
    public String posId;
    public String downloadUrl;
    /**
     * The gdt wrapper fills this from the ad.
     */
    public String iconUrl;
    public String appName;
    public String adSource;
    public int proType;
    /**
     * getVideoDuration divides by 1000: 15500 gives 15.5 s.
     */
    public int videoDurationMs;
}
