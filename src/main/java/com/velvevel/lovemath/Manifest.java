/*
 * Declares the app's JPush message permission name as a constant.
 */
package com.velvevel.lovemath;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.velvevel.lovemath.permission.JPUSH_MESSAGE";
  }
}
