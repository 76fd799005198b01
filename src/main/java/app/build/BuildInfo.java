/*
 * Compile-time constants for this build: a release, non-debug build with version code 5 and
 * version name 1.0.4, all exposed as static finals.
 */
package app.build;

public final class BuildInfo {

  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.filippudak.ProgressPieView";
  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";

  public static final String FLAVOR = "";
}
