package com.ixsazo.freecandy.utils.utils;

/**
 * Shared toolkit helpers, reached through the single instance.
 */
public final class XUtils {

    public static final XUtils instance = new XUtils();

    public final SceneUtils scene = new SceneUtils();
    public final AppContainer appContainer = new AppContainer();

    private XUtils() {
    }

    /**
     * The game's screen size, set by App when it is created and resized.
     */
    public static final class AppContainer {

        private int width;
        private int height;

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getSmallerDimension() {
            return width > height ? height : width;
        }
    }
}
