/*
 * Enumerates app modules by integer codes 1 to 10, with value() for the code and valueOf(int) for
 * the reverse lookup.
 */
package device.model;

public enum ModuleType {
    SKIN(1),
    FAMILY(2),
    NOTICE(3),
    STRAVA(4),
    SHARE_MAIN(5),
    ABOUT(6),
    TEMPERATURE(7),
    UNIT(8),
    WATCH_GAME_STORE(9),//watch game store
    PK_MODULE(10),
    ;

    private int value = 0;

    private ModuleType(int value) {
        this.value = value;
    }

    /**
     * Codes outside 1 to 10 fall back to SKIN, so valueOf(0) and valueOf(11) both return the same
     * constant as valueOf(1).
     */
    public static ModuleType valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return SKIN;
            case 2:
                return FAMILY;
            case 3:
                return NOTICE;
            case 4:
                return STRAVA;
            case 5:
                return SHARE_MAIN;
            case 6:
                return ABOUT;
            case 7:
                return TEMPERATURE;
            case 8:
                return UNIT;
            case 9:
                return WATCH_GAME_STORE;
            case 10:
                return PK_MODULE;
            default:
                return SKIN;
        }
    }

    public int value() {
        return this.value;
    }
}
