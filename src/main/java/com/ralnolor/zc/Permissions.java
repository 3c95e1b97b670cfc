/*
 * Holds one permission name string, prefixed with the application package.
 */
package com.ralnolor.zc;

public final class Permissions {
  public static final class MessagePermission {
    public static final String C2D_MESSAGE = "com.ralnolor.zc.permission.C2D_MESSAGE";
  }
}
