// Stand-in for the unavailable com.mdroid base library: the page states used with switchStatus.
package com.mdroid.lib.core.base;

public enum Status {
    STATUS_NORMAL,
    STATUS_LOADING,
    STATUS_ERROR,
    STATUS_EMPTY
}
