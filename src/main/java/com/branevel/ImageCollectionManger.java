/*
 * One eagerly created instance holds a single mutable ImageCollectionState, so every caller reads
 * and writes the same home page background settings.
 */
package com.branevel;

/**
 * 首页图库换底图的状态
 */
public class ImageCollectionManger {
    private static final ImageCollectionManger instance = new ImageCollectionManger();
    private final ImageCollectionState imageCollectionState = new ImageCollectionState();

    public static ImageCollectionManger Instance() {
        return instance;
    }

    public ImageCollectionState getImageCollectionState() {
        return imageCollectionState;
    }

    /**
     * Plain public fields with no checks; the change flags are strings rather than booleans, and
     * status starts at 0.
     */
    public static class ImageCollectionState {
        public String isFirstNavigationBackgroundChange;
        public String FirstNavigationBackgroundPictureNumber;
        public String isFirstCatBackgroundChange;
        public String FirstCatBackgroundNumber;
        // 0 图库未开启
        public int status;
    }
}
