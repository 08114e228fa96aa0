// Stand-in for the EasyFloat library's OnPermissionResult: only the members this app calls.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
