// Stand-in for the XXPermissions library's OnPermissionCallback: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of them was denied for good ("don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
