// Plain replacement for AndPermission's Action (not the library itself): a callback with a result.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
