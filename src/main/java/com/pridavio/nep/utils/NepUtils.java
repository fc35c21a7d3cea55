/*
 * Static helpers that format Dates as display or ISO strings and parse them back, show app alert
 * dialogs, match the device timezone against shared timezone data, dim the screen behind a popup,
 * and test URLs for a PDF extension. Formatters taking a NepTimezone go through
 * formatDateWithPattern, which falls back to UTC when no usable zone is given, while those taking
 * a TimeZone go through formatDateWithPatternAndTimezone, which falls back to the device zone.
 * Each formatter builds a fresh SimpleDateFormat with the device locale, so month and weekday
 * names follow the device language and no formatter is shared between threads. isoStringToDate
 * reads back dateToISOString output, since both default to UTC.
 */
package com.pridavio.nep.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

public class NepUtils {

    public static String removeHtmlTags(String htmlString) {
        // Html.fromHtml leaves U+00A0 for &nbsp; and U+FFFC for embedded objects, which trim()
        // would keep, so both become plain spaces first.
        return Html.fromHtml(htmlString).toString().replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();
    }

    /**
     * "EEE, MMM dd hh:mm a"
     */
    public static String dateToFullString(Date date) {
        // Passing null means the result is in UTC, not the device zone;
        // dateToFullStringLocalTimezone is the device-zone variant.
        return dateToFullString(date, null);
    }

    public static String dateToISOString(Date date) {
        return dateToISOString(date, null);
    }

    /**
     * "yyyy-MM-dd'T'HH:mm:ss"
     */
    public static String dateToISOString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "yyyy-MM-dd'T'HH:mm:ss", timezone);
    }

    /**
     * Thu., Oct. 15 04:00 p.m.
     */
    public static String dateToFullString(Date date, @Nullable NepTimezone timezone) {
        // hh is a zero-padded 12-hour clock, so 16:00 prints as 04:00 followed by the locale's PM
        // marker.
        return formatDateWithPattern(date,"EEE, MMM dd hh:mm a", timezone);
    }

    /**
     * "EEE, MMM dd hh:mm a" in the device's timezone
     */
    public static String dateToFullStringLocalTimezone(Date date) {
        // Uses the device default zone, so the same Date can print a different hour than
        // dateToFullString(date), which uses UTC.
        return formatDateWithPatternAndLocalTimezone(date, "EEE, MMM dd hh:mm a");
    }

    /*
     * Converts an ISO string such as 2017-08-18T05:12:00 to Date object
     * */
    public static Date isoStringToDate(String dateString) throws ParseException {
        return isoStringToDate(dateString, null);
    }

    public static Date isoStringToDate(String dateString, @Nullable NepTimezone localTimezone) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        // The zone must match the one the string was written in, since the pattern has no offset;
        // with none, "2017-08-18T05:12:00" is read as 05:12 UTC.
        if (localTimezone != null && localTimezone.getTimeZone() != null) {
            formatter.setTimeZone(localTimezone.getTimeZone());
        } else {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        // Throws ParseException if the text does not fit the pattern, which callers must handle.
        return formatter.parse(dateString);
    }

    public static long dateToMillis(Date date, NepTimezone localTimezone) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // A Calendar set from a Date holds the same instant whatever its zone, so the returned
        // millis equal date.getTime().
        calendar.setTime(date);

        return calendar.getTimeInMillis();
    }

    /*
     * Converts a string of format "EEE, MMM dd hh:mm a" to Date object
     * Thu., Oct. 15 04:00 p.m.
     */
    public static Date fullStringToDate(String dateString) throws ParseException {
        return fullStringToDate(dateString, null);
    }

    private static Date fullStringToDate(String dateString, @Nullable NepTimezone localTimezone) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd hh:mm a", Locale.getDefault());

        // With no zone the formatter keeps the device default zone, unlike the formatters here
        // that fall back to UTC; the pattern also has no year, so the parsed year defaults to
        // 1970.
        if (localTimezone != null && localTimezone.getTimeZone() != null) {
            formatter.setTimeZone(localTimezone.getTimeZone());
        }
        return formatter.parse(dateString);
    }

    /**
     * Feb 01, 2017
     */
    public static String dateToDateWithYearString(Date date) {
        return dateToDateWithYearString(date, null);
    }

    /**
     * Feb 01, 2017
     */
    public static String dateToDateWithYearString(Date date, @Nullable NepTimezone timezone) {
        // Example: 1 Feb 2017 in the chosen zone prints as "Feb 01, 2017" with an English locale.
        return formatDateWithPattern(date, "MMM dd, yyyy", timezone);
    }

    public static String dateToFullMonthAndYear(Date date){
        // Same pattern as dateToDateWithYearString, always in UTC.
        return formatDateWithPattern(date, "MMM dd, yyyy", null);
    }

    /**
     * "h:mm a" 12-hour format with AM/PM
     */
    public static String dateToHourString(Date date) {
        return dateToHourString(date, null);
    }

    /**
     * "h:mm a" 12-hour format with AM/PM
     */
    public static String dateToHourString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "h:mm a", timezone);
    }

    /**
     * "MMM, yyyy"
     */
    public static String dateToMonthYearString(Date date) {
        return dateToMonthYearString(date, null);
    }

    /**
     * "MMM, yyyy"
     */
    public static String dateToMonthYearString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMM, yyyy", timezone);
    }

    /**
     * "MMM, d"
     */
    public static String dateToMonthAndDayString(Date date) {
        return dateToMonthAndDayString(date, null);
    }

    public static String currentDateToFullNameMonthAndDayString(Date date){
        // MMMM gives the full month name and d is unpadded, so 1 February prints as "February, 1"
        // in English; always UTC.
        return formatDateWithPattern(date,"MMMM, d", null);
    }

    /**
     * "MMM, d"
     */
    public static String dateToMonthAndDayString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMM, d", timezone);
    }

    /**
     * "dd/MM"
     */
    public static String dateToMonthAndDayStringFormated(Date date, @Nullable NepTimezone timezone) {
        // Day comes before month: 3 February prints as "03/02".
        return formatDateWithPattern(date, "dd/MM", timezone);
    }

    /**
     * "MMMM d"
     */
    public static String dateToFullMonthAndDayString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMMM d", timezone);
    }

    /**
     * "EEEE, MMMM d, yyyy"
     */
    public static String dateToDayOfWeekFullMonthDayAndYearString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "EEEE, MMMM d, yyyy", timezone);
    }

    /**
     * "EEEE, MMM d"
     */
    public static String dateToDayOfWeekMonthAndDayString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "EEEE, MMM d", timezone);
    }

    /**
     * Shared formatter for the NepTimezone overloads; a NepTimezone whose getTimeZone() is null is
     * treated the same as a null argument.
     */
    private static String formatDateWithPattern(Date date, String pattern, @Nullable NepTimezone timezone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        if (timezone != null && timezone.getTimeZone() != null) {
            dateFormat.setTimeZone(timezone.getTimeZone());
        } else {
            // UTC fallback keeps output independent of the device setting when no zone is known.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat.format(date);
    }

    private static String formatDateWithPatternAndLocalTimezone(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Device default zone, read at call time, so a change of device zone affects the next
        // call.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * "EEE, MMM d"
     */
    public static String dateToDayOfWeekMonthAndDayPatternString(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "EEE, MMM d", timeZone);
    }

    /**
     * "EEE, MMM dd hh:mm a"
     */
    public static String formatDateWithPatternAndTimezone(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "EEE, MMM dd hh:mm a", timeZone);
    }

    /**
     * "MMM dd, yyyy"
     */
    public static String dateToDateWithPatternYearString(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "MMM dd, yyyy", timeZone);
    }

    /**
     * "h:mm a"
     */
    public static String dateToPatternHourString(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "h:mm a", timeZone);
    }

    private static String formatDateWithPatternAndTimezone(Date date, String pattern, @Nullable TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        // Unlike formatDateWithPatternAndTimezone's NepTimezone counterpart, a null zone leaves
        // the formatter on the device default zone rather than UTC.
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }
        return dateFormat.format(date);
    }

    /**
     * Produces a Date whose device-zone wall clock equals the input's wall clock in timeZone:
     * 12:00 UTC with a UTC-5 zone formats as "07:00", which is then parsed as 07:00 in the device
     * zone.
     */
    public static Date formatDateWithPatternAndTimezoneForEdit(Date date, @Nullable TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }
        String dateString = dateFormat.format(date);
        try {
            return fullStringToDateForEdit(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the current time is returned instead of throwing.
        return new Date();
    }


    private static Date fullStringToDateForEdit(String dateString) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // No zone is set, so the string is read in the device default zone.
        return formatter.parse(dateString);
    }


    /**
     * Show alert message to the user
     *
     * @param listener the listener for the positive button. If you supply null, it will use the default
     *                 listener which does nothing.
     */
    public static void showAlert(Context context, String message, @Nullable DialogInterface.OnClickListener listener) {
        // Title comes from the R.string.nep resource while the button text is the literal "OK"; a
        // null listener leaves the button only dismissing the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.nep).setMessage(message).setPositiveButton("OK", listener).show();
    }

    /**
     * Shows slightly better error messages for certain common error codes.
     *
     * @param listener the listener for the positive button. If you supply null, it will use the default
     *                 listener which does nothing.
     */
    public static void showErrorAlert(Context context, NepError error, @Nullable DialogInterface.OnClickListener listener) {
        // A null error shows nothing at all, so callers get no dialog and the listener is never
        // invoked.
        if (error == null) {
            return;
        }
        int statusCode = error.getCode();

        // 401 and 403 share one message; any code not listed, including unexpected ones, gets the
        // same server-issue text as 500.
        switch (statusCode) {
            case 400:
                showAlert(context, context.getResources().getString(R.string.error_invalid_input), listener);
                break;
            case 401:
            case 403:
                showAlert(context, context.getResources().getString(R.string.error_unauthorized), listener);
                break;
            case 404:
                showAlert(context, context.getResources().getString(R.string.error_not_found), listener);
                break;
            case 500:
                showAlert(context, context.getResources().getString(R.string.error_server_issue), listener);
                break;
            case 503:
                showAlert(context, context.getResources().getString(R.string.error_under_maintenance), listener);
                break;
            default:
                showAlert(context, context.getResources().getString(R.string.error_server_issue), listener);
        }
    }

    public static void showYesNoQuestion(Context context, String message, @Nullable DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must tell them apart by its second argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        new AlertDialog.Builder(context).setTitle(R.string.nep)
                .setMessage(message)
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
    }

    /**
     * Returns the shared timezone entry matching the device zone, or null when the shared list is
     * not loaded or nothing matches.
     */
    public static NepTimezone getLocalTimezone() {
        List<NepTimezone> timezones = NepSharedData.getInstance().getTimezones();
        TimeZone localTimezone = TimeZone.getDefault();

        if (timezones == null) {
            return null;
        }

        for (NepTimezone timezone : timezones) {
            // Compares the entry's standard name with the device zone's long display name in the
            // device locale, so a match depends on both using the same wording.
            if (timezone.getStandardName().equals(localTimezone.getDisplayName())) {
                return timezone;
            }
        }
        return null;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getNotificationCategoryByType(int notificationType, List<NotificationCategory> categoriesList) {
        // Returns the first category whose id equals the type; an empty string when none match or
        // the list is empty.
        for (NotificationCategory category : categoriesList) {
            if (category.getId() == notificationType) {
                return category.getName();
            }
        }
        return "";
    }

    public static void popupWindowDimBackground(PopupWindow popupWindow){
        View container;
        // The view that owns the window layout params sits one level higher when the popup has a
        // background, and one more level higher on API 23 and above, so the walk up the parents
        // depends on both.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }

        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        // The cast only holds once the container is attached to a window, so this must run after
        // the popup is shown.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims the content behind the popup to 30 percent; updateViewLayout applies the changed
        // flags to the window already on screen.
        p.dimAmount = 0.3f;
        if (wm != null) {
            wm.updateViewLayout(container, p);
        }
    }

    public static boolean checkIfPdf(String url){
        // Null, empty or dot-less strings are rejected before lastIndexOf could return -1.
        if (url == null || url.isEmpty() || !url.contains(".")){
            return false;
        }
        // Takes everything from the last dot, so "doc.PDF" gives ".PDF" and matches, while
        // "doc.pdf?x=1" gives ".pdf?x=1" and does not.
        String extension = url.substring(url.lastIndexOf("."));
        return extension.equalsIgnoreCase(".pdf");
    }
}
