/* Stand-in for RxPermissions' Permission result (see RxPermissions.java). */
package com.tbruyelle.rxpermissions3;

/**
 * Unlike RxPermissions' Permission, this one carries no name of the permission it answers for.
 */
public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
