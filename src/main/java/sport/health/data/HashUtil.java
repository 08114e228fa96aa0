/*
 * Adds a value to a running hash, then multiplies the sum.
 */
package sport.health.data;

public final class HashUtil {
    public static int combineHash(int value, int hash, int multiplier) {
        return (value + hash) * multiplier;
    }
}
