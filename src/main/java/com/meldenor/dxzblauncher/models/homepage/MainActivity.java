/*
 * Declares this package's home page activity by inheriting the IPTV one unchanged.
 */
package com.meldenor.dxzblauncher.models.homepage;

public class MainActivity extends com.meldenor.iptv.models.homepage.MainActivity {
}
