package app.config;

public final class BuildConfig {
    public final static boolean DEBUG_ENABLED = false;
    public final static String BUILD_TYPE = "release";
    public final static String FULL_FLAVOR = "wufunNormal";

    public final static String FLAVOR = "wufun";
    public final static String NORMAL_CHANNEL = "normal";

    public final static String APPLICATION_ID = "com.wufan.test20180312771661242";

    public final static String PACKAGE_NAME = "com.wufan.test20180312771661242";
    public final static String ADDON_PACKAGE = "com.wufan.test20180312771661242.addon";
    public final static String MONITOR_PROCESS_SUFFIX = ":plugin_monitor";
    public final static String MIND_PROCESS_SUFFIX = ":mind";
    public final static String ADDON_APPLICATION_ID = "com.wufan.test20180312771661242.addon";
    public final static String LIB_PACKAGE = "com.xinzu.overmind.lib";
    public final static boolean FEATURE_ENABLED = true;

}
