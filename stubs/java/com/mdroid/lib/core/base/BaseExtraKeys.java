// Stand-in for the unavailable com.mdroid base library: marker that the app's intent extra keys extend.
package com.mdroid.lib.core.base;

public interface BaseExtraKeys {
}
