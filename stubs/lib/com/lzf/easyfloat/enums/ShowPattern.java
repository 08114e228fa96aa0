// Stand-in for the EasyFloat library's ShowPattern: only the members this app calls.
package com.lzf.easyfloat.enums;

/** FOREGROUND: the float lives in the activity's own window, so it shows only while that activity does. */
public enum ShowPattern {
    FOREGROUND
}
