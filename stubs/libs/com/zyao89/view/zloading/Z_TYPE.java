// Stand-in for ZLoading (not served by Maven Central): loading animation kinds; the plain dialog shows a spinner for each.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    DOUBLE_CIRCLE
}
