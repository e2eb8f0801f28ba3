package com.sdk.imp;

/** Which parts of the video ad's view are shown, and how the video is scaled. */
public class ViewConfig {
    public static class Item {
        public boolean visible = true;
    }

    public Item countDownView = new Item();
    public Item learnMoreButton = new Item();
    public Item muteButton = new Item();
    public Item progressBar = new Item();
    public Item replayButton = new Item();
    public Item skipButton = new Item();
    public Item sponsoredView = new Item();
    public int scaleType;
}
