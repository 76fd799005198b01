/*
 * Holds fixed build constants: a debug flag that is off, the application id plus a deprecated
 * legacy copy with the same value, the build type, an empty flavor, and the version code and name.
 */
package app.buildinfo2;

public final class BuildInfo {
  public BuildInfo() {}

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.github.piasy.biv.indicator.progresspie";

  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.github.piasy.biv.indicator.progresspie";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 36;

  public static final String VERSION_NAME = "1.6.2";
}
