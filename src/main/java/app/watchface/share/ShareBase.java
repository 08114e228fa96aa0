/*
 * Declares an empty public class ShareBase with no members of its own.
 */
package app.watchface.share;

public class ShareBase {
}
