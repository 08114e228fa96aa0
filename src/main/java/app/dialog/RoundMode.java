package app.dialog;

/**
 * Rounding used by CommonUtil.formatNumber: ROUND_UP rounds to the nearest hundredth, ROUND_DOWN
 * cuts the rest off.
 */
public enum RoundMode {
    ROUND_UP,
    ROUND_DOWN
}
