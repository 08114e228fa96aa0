/*
 * Static helpers for the UI layer: MD5 hex hashing, digit grouping and decimal formatting of
 * numbers, date and month-name text, a country-code lookup, and picking localized strings by
 * integer code. No instance state exists. Each method works from its arguments, and the label
 * lookups also read the application-wide context singleton and the flags of two other singletons.
 * This class and DateUtil call into each other: formatDate pads the day through DateUtil, and
 * DateUtil's month-based formatters call getMonthName. isBlank is reused by getCountryCode to skip
 * empty ISO codes or ones that read "null".
 */
package app.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.dial.DialManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * @param str to encryption string
     * @return 小写十六进制的MD5字符串，异常时返回null
     */
    public static String md5(String str) {

        // Lookup table that maps each 4-bit value 0–15 to its lowercase hex digit.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            // getBytes() with no argument uses the platform default charset, so the hash of
            // non-ASCII input depends on that charset.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char strArr[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each digest byte becomes two chars: first the high nibble, then the low one. The
                // high nibble is shifted right 4 and masked with 0xf, so a sign-extended negative
                // byte still gives 0–15. Byte 0xA3 (-93) yields 'a','3', and the 16 MD5 bytes give
                // a 32-char string.
                strArr[k++] = hexDigits[byte0 >> 4 & 0xf];
                strArr[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(strArr);
        } catch (Exception e) {

        }
        // Reached only after a caught exception, for example a null str failing at getBytes, so
        // callers must handle null.
        return null;
    }

    /**
     * Drops everything from the first '.' and then parses, so "1234.9" gives "1,234" by
     * truncation, not rounding. parseInt throws NumberFormatException when what is left is not an
     * int; ".5" leaves "".
     */
    public static String formatIntString(String stepsStr) {
        String intString = null;
        if (stepsStr.contains(".")) {
            intString = stepsStr.substring(0, stepsStr.indexOf("."));
        } else {
            intString = stepsStr;
        }
        int result = Integer.parseInt(intString);
        return formatWithCommas(result);
    }

    public static String formatWithCommas(int number) {
        // The regex puts a comma at each position that has a digit before it and a multiple of
        // three digits after it up to the end, so 1234567 gives "1,234,567". The lookbehind needs
        // a digit, so -1234 gives "-1,234" with no comma after the sign.
        return String.valueOf(number)
                .replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ",");
    }

    /**
     * 截取到指定小数位（舍去多余部分）
     *
     * @param source 原始数据
     * @param scale  保留小数位数
     * @param def    结果为0时返回的值
     */
    public static double roundOrDefault(double source, int scale, double def) {
        // Double.toString gives the shortest decimal text, so 2.79 stays "2.79" rather than its
        // binary expansion. ROUND_DOWN then truncates toward zero: (2.789, 1) gives 2.7 and
        // (-2.789, 1) gives -2.7.
        BigDecimal b = new BigDecimal(Double.toString(source));
        BigDecimal b1 = b.setScale(scale, BigDecimal.ROUND_DOWN);
        double re = b1.doubleValue();
        // A zero after truncation returns def instead. This includes -0.0 and small values such as
        // 0.04 at scale 1.
        if (re == 0) {
            re = def;
        }
        return re;
    }

    public static String formatDate(Context context, long dateMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        // Calendar.MONTH is zero-based while getMonthName expects 1–12, hence the +1. The day is
        // padded to two digits and the default time zone is used, giving text like "<month> 05
        // 2015".
        String month = getMonthName(context, calendar.get(Calendar.MONTH) + 1);
        String day = DateUtil.padTwoLong(calendar.get(Calendar.DAY_OF_MONTH));
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        return month + " " + day + " " + year;
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Lookup order is the SIM country, then the network country, then the default locale's
        // country. isBlank also rejects the text "null". Telephony codes are upper-cased, and the
        // locale value is returned as given.
        String simCountry = tm.getSimCountryIso();
        String networkCountry = tm.getNetworkCountryIso();
        if (!isBlank(simCountry)) {
            return simCountry.toUpperCase();
        } else {
            if (!isBlank(networkCountry)) {
                return networkCountry.toUpperCase();
            } else {
                return Locale.getDefault().getCountry();
            }
        }
    }

    /**
     * month is 1-based. Values outside 1–12 match no case and return "".
     */
    public static String getMonthName(Context context, int month) {
        String result = "";
        switch (month) {
            case 1:
                result = context.getResources().getString(R.string.january);
                break;
            case 2:
                result = context.getResources().getString(R.string.february);
                break;
            case 3:
                result = context.getResources().getString(R.string.march);
                break;
            case 4:
                result = context.getResources().getString(R.string.april);
                break;
            case 5:
                result = context.getResources().getString(R.string.may);
                break;
            case 6:
                result = context.getResources().getString(R.string.june);
                break;
            case 7:
                result = context.getResources().getString(R.string.july);
                break;
            case 8:
                result = context.getResources().getString(R.string.august);
                break;
            case 9:
                result = context.getResources().getString(R.string.september);
                break;
            case 10:
                result = context.getResources().getString(R.string.october);
                break;
            case 11:
                result = context.getResources().getString(R.string.november);
                break;
            case 12:
                result = context.getResources().getString(R.string.december);
                break;
        }

        return result;
    }

    /**
     * Both named rounding branches build a BigDecimal from result's exact binary value, round it
     * to two decimals, and format with patern under Locale.ENGLISH. That locale makes '.' the
     * decimal mark and ',' the grouping mark. nf is used only by the default branch.
     */
    public static String formatNumber(int fractionDigits, double result, RoundMode roundMode, String patern) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(fractionDigits);

        switch (roundMode) {
            case ROUND_UP:
                BigDecimal b = new BigDecimal(result);
                double roundUp = 0;
                // HALF_DOWN rounds to the nearest two decimals, and exact ties go down. The scale
                // is fixed at 2 whatever fractionDigits is.
                roundUp = b.setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);

                df2.applyPattern(patern);
                String out = df2.format(roundUp);
                // A pattern with no required integer digit can give ".5"; adding the leading zero
                // makes it "0.5".
                if (out.startsWith(".")) {
                    out = "0" + out;
                }
                if (!out.contains(".")) {

                    // When the output has no '.', its last ',' is turned into '.'.
                    int lastIndex = out.lastIndexOf(",");
                    StringBuilder sourceBuilder = new StringBuilder(out);
                    sourceBuilder.replace(lastIndex, lastIndex + 1, ".");
                    out = sourceBuilder.toString();
                }
                return out;

            case ROUND_DOWN:
                b = new BigDecimal(result);
                // DOWN truncates toward zero at two decimals, so 3.459 becomes 3.45. The same
                // pattern and separator fix-ups as the ROUND_UP branch follow.
                double roundDown = b.setScale(2, RoundingMode.DOWN).doubleValue();
                DecimalFormat df1 = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);

                df1.applyPattern(patern);
                String outDown = df1.format(roundDown);
                if (outDown.startsWith(".")) {
                    outDown = "0" + outDown;
                }

                if (!outDown.contains(".")) {

                    int lastIndex = outDown.lastIndexOf(",");
                    StringBuilder sourceBuilder = new StringBuilder(outDown);
                    sourceBuilder.replace(lastIndex, lastIndex + 1, ".");
                    outDown = sourceBuilder.toString();
                }
                return outDown;
            default:
                // nf rounds to at most fractionDigits places (HALF_EVEN by default) in the default
                // locale. That text is parsed back to a double before the pattern is applied.
                double value = new Double(nf.format(result));
                DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
                df.applyPattern(patern);
                return String.valueOf(df.format(value));
        }

    }

    /**
     * A code resolves to a string resource in three tiers. If SyncController reports new-alarm
     * support, codes 3–22 are mapped. Otherwise, if DialManager's module is enabled, codes 3–11
     * map to the same resources as the first tier. In every other case, codes 3–11 map to a
     * separate table. Any unlisted code returns "".
     */
    public static String getUnitLabel(int singleItem) {
        String result = "";
        if (SyncController.getInstance().isNewAlarmSupported()) {
            // Strings are read through the application singleton's context, so no caller context
            // is needed.
            Context content = HitFitApplication.getInstance();
            switch (singleItem) {
                case 3:
                    result = content.getString(2131755169);
                    break;
                case 4:
                    result = content.getString(2131755176);
                    break;
                case 5:
                    result = content.getString(2131755186);
                    break;
                case 6:
                    result = content.getString(2131755177);
                    break;
                case 7:
                    result = content.getString(2131755207);
                    break;
                case 8:
                    result = content.getString(2131755180);
                    break;
                case 9:
                    result = content.getString(2131755182);
                    break;
                case 10:
                    result = content.getString(2131755183);
                    break;
                case 11:
                    result = content.getString(2131755181);
                    break;
                case 12:
                    result = content.getString(2131755201);
                    break;
                case 13:
                    result = content.getString(2131755167);
                    break;
                case 14:
                    result = content.getString(2131755203);
                    break;
                case 15:
                    result = content.getString(2131755199);
                    break;
                case 16:
                    result = content.getString(2131755170);
                    break;
                case 17:
                    result = content.getString(2131755193);
                    break;
                case 18:
                    result = content.getString(2131755197);
                    break;
                case 19:
                    result = content.getString(2131755172);
                    break;
                case 20:
                    result = content.getString(2131755198);
                    break;
                case 21:
                    result = content.getString(2131755212);
                    break;
                case 22:
                    result = content.getString(2131755171);
                    break;
            }
            return result;
        }
        if (DialManager.getInstance().isModuleEnabled()) {
            if (singleItem == 8) {
                result = HitFitApplication.getInstance().getResources().getString(2131755180);
            } else if (singleItem == 3) {
                result = HitFitApplication.getInstance().getResources().getString(2131755169);
            } else if (singleItem == 4) {
                result = HitFitApplication.getInstance().getResources().getString(2131755176);
            } else if (singleItem == 6) {
                result = HitFitApplication.getInstance().getResources().getString(2131755177);
            } else if (singleItem == 7) {
                result = HitFitApplication.getInstance().getResources().getString(2131755207);
            } else if (singleItem == 5) {
                result = HitFitApplication.getInstance().getResources().getString(2131755186);
            } else if (singleItem == 10) {
                result = HitFitApplication.getInstance().getResources().getString(2131755183);
            } else if (singleItem == 11) {
                result = HitFitApplication.getInstance().getResources().getString(2131755181);
            } else if (singleItem == 9) {
                result = HitFitApplication.getInstance().getResources().getString(2131755182);
            }
            return result;
        }
        // This fallback table shares resources with the other tiers only for codes 7, 9 and 11.
        if (singleItem == 8) {
            result = HitFitApplication.getInstance().getResources().getString(2131755211);
        } else if (singleItem == 3) {
            result = HitFitApplication.getInstance().getResources().getString(2131755184);
        } else if (singleItem == 4) {
            result = HitFitApplication.getInstance().getResources().getString(2131755168);
        } else if (singleItem == 6) {
            result = HitFitApplication.getInstance().getResources().getString(2131755191);
        } else if (singleItem == 7) {
            result = HitFitApplication.getInstance().getResources().getString(2131755207);
        } else if (singleItem == 5) {
            result = HitFitApplication.getInstance().getResources().getString(2131755192);
        } else if (singleItem == 11) {
            result = HitFitApplication.getInstance().getResources().getString(2131755181);
        } else if (singleItem == 9) {
            result = HitFitApplication.getInstance().getResources().getString(2131755182);
        } else if (singleItem == 10) {
            result = HitFitApplication.getInstance().getResources().getString(2131755179);
        }

        return result;
    }

    // 取对应文字的首字母
    public static String getUnitAbbrev(int singleItem) {
        String result = "";
        Context context = HitFitApplication.getInstance();
        switch (singleItem) {
            case 0:
                // Appending a space keeps substring(0, 1) from throwing on an empty resource,
                // which then gives " ". Codes outside 0–6 return "".
                result = (context.getResources().getString(2131755133) + " ").substring(0, 1);
                break;
            case 1:
                result = (context.getResources().getString(2131755118) + " ").substring(0, 1);
                break;
            case 2:
                result = (context.getResources().getString(2131755135) + " ").substring(0, 1);
                break;
            case 3:
                result = (context.getResources().getString(2131755137) + " ").substring(0, 1);
                break;
            case 4:
                result = (context.getResources().getString(2131755134) + " ").substring(0, 1);
                break;
            case 5:
                result = (context.getResources().getString(2131755097) + " ").substring(0, 1);
                break;
            case 6:
                result = (context.getResources().getString(2131755123) + " ").substring(0, 1);
                break;
        }

        return result;
    }

    /**
     * Uses the same code-to-resource table (0–6) as getUnitAbbrev but returns the full text.
     */
    public static String getUnitName(int singleItem) {
        String result = "";
        Context context = HitFitApplication.getInstance();
        switch (singleItem) {
            case 0:
                result = context.getResources().getString(2131755133);
                break;
            case 1:
                result = context.getResources().getString(2131755118);
                break;
            case 2:
                result = context.getResources().getString(2131755135);
                break;
            case 3:
                result = context.getResources().getString(2131755137);
                break;
            case 4:
                result = context.getResources().getString(2131755134);
                break;
            case 5:
                result = context.getResources().getString(2131755097);
                break;
            case 6:
                result = context.getResources().getString(2131755123);
                break;
        }
        return result;
    }

    /**
     * Uses the caller's context and a 1-based code: code n here gives the same resource as code
     * n−1 in getUnitName, so 1 here equals 0 there. Zero and codes above 7 return "".
     */
    public static String getUnitNameFromContext(Context context, int singleItem) {
        String result = "";
        switch (singleItem) {
            case 1:
                result = context.getResources().getString(2131755133);
                break;
            case 2:
                result = context.getResources().getString(2131755118);
                break;
            case 3:
                result = context.getResources().getString(2131755135);
                break;
            case 4:
                result = context.getResources().getString(2131755137);
                break;
            case 5:
                result = context.getResources().getString(2131755134);
                break;
            case 6:
                result = context.getResources().getString(2131755097);
                break;
            case 7:
                result = context.getResources().getString(2131755123);
                break;
        }
        return result;
    }

    public static boolean isBlank(String searchString) {
        // Blank means null, made only of space characters (tabs and newlines are not removed), or
        // exactly the text "null".
        return (searchString == null || searchString.replace(" ", "").equals("") || searchString.equals("null"));
    }

    public static boolean hasText(EditText editText) {
        // True when the field's text, trimmed of surrounding whitespace, is not empty.
        if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        String str2 = "^([a-z0-9A-Z_-]+[-|\\.]?)+[a-z0-9A-Z_-]@([a-z0-9A-Z_-]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return Pattern.matches(str2, email);
    }

}
