// Stand-in for the XXPermissions library's Permission: only the members this app calls.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_SMS = Manifest.permission.READ_SMS;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String SEND_SMS = Manifest.permission.SEND_SMS;
    public static final String ANSWER_PHONE_CALLS = Manifest.permission.ANSWER_PHONE_CALLS;

    private Permission() {
    }
}
