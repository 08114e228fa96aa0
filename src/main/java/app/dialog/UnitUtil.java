/*
 * Unit-system helpers built on the current user's settings from DataManager. The metric and
 * temperature settings map to code 1 or 2, and code 2 selects imperial labels and multiplies
 * metric values by the float factors declared here. Every check goes through getMetricUnitCode or
 * getTempUnitCode, so results follow whichever user is current at call time. With no user, both
 * codes are 1 and values pass through unconverted. Rounding truncates through a BigDecimal, as
 * CommonUtil.roundOrDefault does.
 */
package app.dialog;

import android.content.Context;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.model.UserInfo;

import java.math.BigDecimal;

public class UnitUtil {

    /**
     * Code 2 selects the first resource and any other code the second. The height and weight name
     * methods split the same way.
     */
    public static String getDistanceUnitName() {
        if (getMetricUnitCode(HitFitApplication.getInstance()) == 2) {
            return HitFitApplication.getInstance().getResources().getString(2131756150);
        } else {
            return HitFitApplication.getInstance().getResources().getString(2131756149);
        }
    }

    public static String getHeightUnitName() {
        if (getMetricUnitCode(HitFitApplication.getInstance()) == 2) {
            return HitFitApplication.getInstance().getResources().getString(2131756155);
        } else {
            return HitFitApplication.getInstance().getResources().getString(2131756153);
        }
    }

    public static String getWeightUnitName() {
        if (getMetricUnitCode(HitFitApplication.getInstance()) == 2) {
            return HitFitApplication.getInstance().getResources().getString(2131756156);
        } else {
            return HitFitApplication.getInstance().getResources().getString(2131756154);
        }
    }

    /**
     * The factors are stored as float, so each product carries float precision, about seven
     * significant digits.
     */
    public static float cmToInch = (float) 0.393700787;
    public static float inchToCm = (float) 2.54;
    public static float cmToFt = (float) 0.032808399;

    public static float mToFt = (float) 3.28083989501;
    public static float kgToLb = (float) 2.2046225;
    public static float lbToKg = (float) 0.453592400;
    public static float kmToMi = (float) 0.621371200;
    public static float miToKm = (float) 1.609344;

    /**
     * Truncates toward zero at two decimals: 1.239 gives 1.23, and 0.004 truncates to 0 and
     * returns defaultValue.
     */
    public static double roundTwoDecimals(double result, double defaultValue) {
        return roundToScale(result, 2, defaultValue);
    }

    public static double roundToScale(double oriDouble, int scale, double defaultValue) {
        // Same steps as CommonUtil.roundOrDefault: shortest decimal text, truncation, then the
        // default on zero.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(oriDouble));
        BigDecimal round = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN);
        double doubleValue = round.doubleValue();
        if (doubleValue == 0) {
            doubleValue = defaultValue;
        }
        return doubleValue;
    }

    //需要公制转为英制,小数点保留两位（舍去多余部分）
    public static double convertToImperial(double oriDouble, int type) {
        double result = oriDouble;
        // When the code is not 2, the value stays metric but is still truncated to two decimals
        // with a default of 0.
        if (getMetricUnitCode(HitFitApplication.getInstance()) != 2) {
            return roundTwoDecimals(result, 0);
        } else {
            switch (type) {
                case 3:
                    // 180 cm times about 0.3937 gives about 70.866, which truncates to 70.86.
                    result = oriDouble * cmToInch;
                    break;
                case 4:
                    result = oriDouble * kgToLb;
                    break;
                case 5:
                    result = oriDouble * mToFt;
                    break;
                case 6:
                    result = oriDouble * cmToFt;
                    break;
                case 7:
                    result = oriDouble * kmToMi;
                    break;
                default:
                    // An unknown type returns the value unconverted and untruncated.
                    return result;
            }
            return roundTwoDecimals(result, 0);
        }
    }

    //需要公制转为英制
    public static float convertToImperialFloat(float oriDouble, int type) {
        // Uses the same factors as convertToImperial but does no truncation. Unknown types, or a
        // code other than 2, return the input unchanged.
        float result = oriDouble;
        if (getMetricUnitCode(HitFitApplication.getInstance()) != 2) {
            return result;
        } else {
            switch (type) {
                case 3:
                    result = oriDouble * cmToInch;
                    break;
                case 4:
                    result = oriDouble * kgToLb;
                    break;
                case 5:
                    result = oriDouble * mToFt;
                    break;
                case 6:
                    result = oriDouble * cmToFt;
                    break;
                case 7:
                    result = oriDouble * kmToMi;
                    break;
            }
        }
        return result;
    }

    //需要英制转为公制
    public static float convertToMetricFloat(float oriDouble, int type) {
        float result = oriDouble;
        if (getMetricUnitCode(HitFitApplication.getInstance()) != 2) {
            return result;
        } else {
            // Only type 9 (inch to cm) and type 10 (lb to kg) convert, so 70 in gives 177.8.
            switch (type) {
                case 9:
                    result = oriDouble * inchToCm;
                    break;
                case 10:
                    result = oriDouble * lbToKg;
                    break;
            }
        }
        return result;
    }

    public static String getRateUnitName() {
        if (getMetricUnitCode(HitFitApplication.getInstance()) == 2) {
            // Joins two resource strings with "/". The second is chosen by the unit code, from the
            // same pair getWeightUnitName uses.
            return HitFitApplication.getInstance().getResources().getString(2131756157)
                    + "/" + HitFitApplication.getInstance().getResources().getString(2131756156);
        } else {
            return HitFitApplication.getInstance().getResources().getString(2131756157)
                    + "/" + HitFitApplication.getInstance().getResources().getString(2131756154);
        }
    }

    public static double convertMilesToKm(double value) {
        double result = value;
        //如果是英制
        if (getMetricUnitCode(HitFitApplication.getInstance()) == 2) {
            // Dividing by kmToMi undoes convertToImperial's type 7, so 6.2137 gives about 10.
            result = value / kmToMi;
        }
        return result;
    }

    public static boolean isImperial() {
        boolean isImperial = false;
        if (UnitUtil.getMetricUnitCode(HitFitApplication.getInstance()) == 2) {
            isImperial = true;
        }
        return isImperial;
    }

    public static boolean isFahrenheit() {
        boolean isFahrenheit = false;
        if (UnitUtil.getTempUnitCode(HitFitApplication.getInstance()) == 2) {
            isFahrenheit = true;
        }
        return isFahrenheit;
    }

    public static int getTempUnitCode(Context context) {
        int tempUnitCode;
        // With no current user the code is 1. Otherwise tempUnit 1 gives code 2, which
        // isFahrenheit tests for, and any other value gives 1.
        UserInfo userInfo = DataManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return 1;
        }
        if (userInfo.getTempUnit() == 1) {
            tempUnitCode = 2;
        } else {
            tempUnitCode = 1;
        }
        return tempUnitCode;
    }

    public static double toDisplayTemperature(double result) {
        double temperature = result;
        if (UnitUtil.isFahrenheit()) {
            // 37 gives 98.6 after one-decimal truncation in CommonUtil.roundOrDefault. A result of
            // 0 stays 0 because the default is 0.
            temperature = result * 1.8 + 32;
        }
        return CommonUtil.roundOrDefault(temperature, 1, 0);
    }

    public static int getMetricUnitCode(Context context) {
        int metricUnitCode;
        UserInfo userInfo = DataManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return 1;
        }
        // metricUnit 1 maps to code 2, the value isImperial and every converter check for. Any
        // other value, or no current user, gives 1.
        if (userInfo.getMetricUnit() == 1) {
            metricUnitCode = 2;
        } else {
            metricUnitCode = 1;
        }
        return metricUnitCode;
    }
}
