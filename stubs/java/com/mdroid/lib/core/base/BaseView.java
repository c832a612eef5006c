// Stand-in for the unavailable com.mdroid base library: marker for the view side of a presenter (T is
// the presenter type).
package com.mdroid.lib.core.base;

public interface BaseView<T> {
}
