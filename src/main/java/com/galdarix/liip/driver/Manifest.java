/*
 * Holds two permission name strings as constants, grouped under a nested permission class.
 */
package com.galdarix.liip.driver;

public final class Manifest {
  public static final class permission {
    public static final String bridge = "com.galdarix.liip.driver.andpermission.bridge";
    public static final String JPUSH_MESSAGE = "com.galdarix.liip.driver.permission.JPUSH_MESSAGE";
  }
}
