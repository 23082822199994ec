/*
 * Stand-in for the Dianru SDK's install callback, which AppInstaller hands to
 * InstallHelper.trackInstall; the stand-in tracker never calls it.
 */
package com.sellevo.dr.pkg;

public class InstallCallback {
}
