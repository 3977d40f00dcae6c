/*
 * Formats and parses money and plain numbers using the digits and separators configured for the
 * current business, and gives the date pattern to use. A shared instance, created lazily by
 * getInstance, caches a DecimalFormat and rebuilds it only when the business settings change.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NumberFormatter {

    /**
     * Set on the first getInstance call and shared from then on.
     */
    public static NumberFormatter instance;

    public NumberFormat currencyFormat;

    public DecimalFormat decimalFormat;

    /**
     * Defaults that are used until getDecimalFormat reads the business parameters and replaces
     * them.
     */
    public String decimalSeparator = ".";

    public String thousandsSeparator = ",";

    public int decimalDigits = 2;

    public NumberFormatter() {
        currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

        decimalFormat = buildDecimalFormat(decimalDigits, decimalSeparator, thousandsSeparator);
    }

    /**
     * Builds a grouped pattern with a fixed number of decimals: 2 digits give "#,###,###,##0.00"
     * and 0 digits give "#,###,###,##0" with no decimal point.
     */
    public static DecimalFormat buildDecimalFormat(int decimalDigits, String decimalSeparator, String thousandsSeparator) {
        StringBuilder nbInt = new StringBuilder("#,###,###,##0");

        StringBuilder nbFrac = new StringBuilder("");

        if (decimalDigits > 0) {
            nbFrac.append(".");
            StringBuilder decimals = new StringBuilder();
            for (int i = 0; i < decimalDigits; i++) {
                decimals.append("0");
            }
            nbFrac.append(decimals.toString());
        }
        String nombreFormat = nbInt
                .append(nbFrac.toString()).toString();
        DecimalFormat decimalFormat = new DecimalFormat(nombreFormat);

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Only the first character of each separator string is used, so an empty separator throws
        // StringIndexOutOfBoundsException.
        decimalFormatSymbols.setDecimalSeparator(decimalSeparator.charAt(0));

        decimalFormatSymbols.setGroupingSeparator(thousandsSeparator.charAt(0));
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return decimalFormat;
    }

    public static String getCurrencySymbol() {
        return AppUtils.getCurrencySymbol(AppUtils.getCurrentBusiness()).trim();
    }

    /**
     * Formats zero with the locale's currency format, then strips zeros, points, commas, control
     * characters and spaces; "$0.00" leaves just "$", so the result is the currency text without
     * any digits.
     */
    public static String getEmptyAmountText() {
        Integer amount = 0;
        String empty = (amount == null ? "" : NumberFormatter.getInstance().currencyFormat.format(amount));
        return empty.replace("0", "").replace(".", "").replace(",", "")
                .replaceAll("[\\p{Cc}]", "").replaceAll("[\\p{javaSpaceChar}]", "");
    }

    /**
     * Uses the system date-format setting when it is set, otherwise the pattern of the app
     * context's default date format.
     */
    public static String getDateFormatPattern() {
        String sysDateFormat = Settings.System.getString(CrashReporter.app.getContentResolver(),
                Settings.System.DATE_FORMAT);
        if (TextUtils.isEmpty(sysDateFormat)) {
            return ((SimpleDateFormat) DateFormat.getDateFormat(CrashReporter.app.getApplicationContext()))
                    .toPattern();
        } else {
            return sysDateFormat;
        }
    }

    /**
     * Synchronized so concurrent first calls do not each create an instance.
     */
    public static synchronized NumberFormatter getInstance() {
        if (instance == null) instance = new NumberFormatter();
        return instance;
    }

    public static String formatCurrency(Object param) {
        // A null amount gives an empty string rather than a currency symbol on its own.
        if (param == null) return "";

        return AppUtils.getCurrencySymbol(AppUtils.getCurrentBusiness())
                + NumberFormatter.getInstance().getDecimalFormat().format(param);
    }

    public final DecimalFormat getDecimalFormat() {
        // Takes the digit count from the current business, or from a freshly built default
        // business when none is set.
        int decimalDigits = (int) (AppUtils
                .getCurrentBusiness() != null ? AppUtils.getCurrentBusiness().getBusinessParams()
                .getLongParam(BusinessParamsDTO.ParamType.DECIMAL_DIGITS) : AppUtils
                .createDefaultBusiness().getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.DECIMAL_DIGITS));
        String decSeparator = AppUtils.getStringParam(BusinessParamsDTO.ParamType.DECIMAL_SEPARATOR);
        String thousSeparator = AppUtils.getStringParam(BusinessParamsDTO.ParamType.THOUSANDS_SEPARATOR);
        // Rebuilds the cached format only when it is missing or a setting differs from the cached
        // copy, so repeated calls with unchanged settings reuse one object.
        if (decimalFormat == null
                || decimalDigits != this.decimalDigits
                || !decSeparator.equals(decimalSeparator)
                || !thousSeparator.equals(thousandsSeparator)) {
            this.decimalDigits = decimalDigits;
            decimalSeparator = decSeparator;
            thousandsSeparator = thousSeparator;
            decimalFormat = buildDecimalFormat(this.decimalDigits, decimalSeparator, thousandsSeparator);
        }
        return decimalFormat;
    }

    public static float parseAmount(String param) throws Exception {

        // Strips thousands separators, turns the decimal separator into ".", then removes the
        // currency symbol; with "." for thousands and "," for decimals, "$1.234,5" becomes
        // "1234.5".
        String amount = param
                .replace(AppUtils.getStringParam(BusinessParamsDTO.ParamType.THOUSANDS_SEPARATOR), "")
                .replace(AppUtils.getStringParam(BusinessParamsDTO.ParamType.DECIMAL_SEPARATOR), ".")
                .replace(AppUtils.getCurrencySymbol(AppUtils.getCurrentBusiness()), "");
        // Input that reduces to an empty string gives 0; any other leftover text that is not a
        // number makes parseFloat throw.
        if (amount.length() == 0) return 0.0F;

        return Float.parseFloat(amount);
    }

    public String format2(Object param) {
        return getDecimalFormat().format(param);
    }

    public String formatWithDigits(Object param, int decimalDigits) {
        // Called first for its side effect of refreshing the cached separators from the business
        // settings before they are used below.
        getDecimalFormat();
        return buildDecimalFormat(decimalDigits, decimalSeparator, thousandsSeparator).format(param);
    }
}
