/*
 * Finds the time first, then reads a date only from the text before that time. Whatever fields
 * were found are laid over a non-lenient Calendar set to baseDate, so the fields the text leaves
 * out keep baseDate's values. Each call builds its own matchers and Calendar, so calls share no
 * state.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an absolute date and time out of validity text, such as "30号 08:01" or
 * "2026-12-16 10:30", against a base date that supplies what the text leaves out.
 */
public class DateTimeNormalizer {
	// H:mm or H:mm:ss
	private static final Pattern TIME = Pattern.compile("(?<!\\d)(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?!\\d)");
	// 2026年12月16日, 12月16日, 30号, 30日; or 2026-12-16, 2026/12/16, 12-16, which may not touch a time
	private static final Pattern DATE = Pattern.compile("(?:(\\d{4})年)?(?:(\\d{1,2})月)?(\\d{1,2})[日号]"
			+ "|(?<![\\d:])(?:(\\d{4})[-/])?(\\d{1,2})[-/](\\d{1,2})(?![\\d:])");

	/**
	 * Of several times (a range or a list), isStart takes the first, else the last. The date is
	 * the last one written before that time. isFuture moves a result that falls before baseDate
	 * on by the smallest unit that the text left out. Returns null when the text holds no time; a
	 * field out of range throws IllegalArgumentException.
	 */
	public static Date convertDate(String dateTimeText, Date baseDate, boolean isFuture, boolean isStart) {
		// With isStart false the loop runs to the last match, so "30号 08:01-09:00" yields 09:00.
		Matcher time = TIME.matcher(dateTimeText);
		int timeStart = -1;
		String hour = null, minute = null, second = null;
		while (time.find()) {
			timeStart = time.start();
			hour = time.group(1);
			minute = time.group(2);
			second = time.group(3);
			if (isStart) {
				break;
			}
		}
		if (timeStart < 0) {
			return null;
		}

		String year = null, month = null, day = null;
		// The region ends where the chosen time starts, so a date after it is ignored. Each later
		// match overwrites all three fields, so "30号 31号 08:00" gives day 31, and fields from two
		// dates never mix.
		Matcher date = DATE.matcher(dateTimeText).region(0, timeStart);
		while (date.find()) {
			// Group 3 is set only by the 年/月/日 branch; the dash or slash branch fills groups 4 to
			// 6.
			boolean chinese = date.group(3) != null;
			year = chinese ? date.group(1) : date.group(4);
			month = chinese ? date.group(2) : date.group(5);
			day = chinese ? date.group(3) : date.group(6);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(baseDate);
		// Not lenient, so a field out of range throws instead of rolling over.
		calendar.setLenient(false);
		if (year != null) {
			calendar.set(Calendar.YEAR, Integer.parseInt(year));
		}
		if (month != null) {
			calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		}
		if (day != null) {
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		}
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
		calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
		// When the text has no seconds, baseDate's seconds remain and only the milliseconds are
		// cleared.
		if (second != null) {
			calendar.set(Calendar.SECOND, Integer.parseInt(second));
		}
		calendar.set(Calendar.MILLISECOND, 0);

		// A non-lenient field such as hour 25 throws here, when the time is first computed. With
		// base 2026-12-15 10:00, "09:30" moves on a day to 12-16 and "1号 08:00" a month to
		// 2027-01-01. "12月1日 08:00" moves on a year, while a full date stays in the past.
		if (isFuture && calendar.getTimeInMillis() < baseDate.getTime()) {
			if (day == null) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			} else if (month == null) {
				calendar.add(Calendar.MONTH, 1);
			} else if (year == null) {
				calendar.add(Calendar.YEAR, 1);
			}
			if (day != null) {
				// add pins the day to a shorter month's end; the written day stays or throws.
				calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			}
		}
		// When isFuture is false, this is where an out-of-range field throws.
		return calendar.getTime();
	}
}
