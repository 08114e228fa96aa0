/*
 * Enumerates screen shapes and sizes by integer code, with value() and valueOf(int) converting
 * between the two.
 */
package device.model;

public enum ScreenSpec {

    CIRCULAR_360_360(1),
    CIRCULAR_240_240(2),
    SQUARE_240_240(3),
    SQUARE_240_280(4),
    SQUARE_128_128(5),
    SQUARE_240_283(6),
    SQUARE_240_284(7),
    CIRCULAR_416_416(8),
    SQUARE_320_386(11),
    ;

    private int value = 0;

    private ScreenSpec(int value) {
        this.value = value;
    }

    /**
     * Not a round trip for every constant: codes 4, 6 and 7 all map to SQUARE_240_280, and 5 falls
     * to the default, so valueOf(SQUARE_240_283.value()) and valueOf(SQUARE_128_128.value()) both
     * give SQUARE_240_280.
     */
    public static ScreenSpec valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 8:
                return CIRCULAR_416_416;
            case 3:
                return SQUARE_240_240;
            case 2:
                return CIRCULAR_240_240;
            case 1:
                return CIRCULAR_360_360;
            case 6:
            case 4:
            case 7:
                return SQUARE_240_280;
            case 11:
                return SQUARE_320_386;
            default:
                return SQUARE_240_280;
        }
    }

    public int value() {
        return this.value;
    }

}
