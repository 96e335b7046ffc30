/*
 * Tests ParseVerifyCodeValidTime.handleValidTime against one fixed receive time T, using helpers
 * that build the caller's map and pull out validTime. The cases cover duration text, the field
 * each title code reads, absolute times and rollover, the pairing of bank dates with times, and
 * refusals. Debug is a static switch on ParseVerifyCodeValidTime, so the logging test turns it off
 * again in a finally block, which keeps other tests from logging.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric provides android.util.Log on the JVM, and ShadowLog records each call so the logging
 * test can count entries.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseVerifyCodeValidTimeTest {
	/** Receive time of every message: 2026-12-15 10:00:00 in the default time zone. */
	private static final long T = at(2026, 12, 15, 10, 0, 0);

	/**
	 * clear() resets milliseconds and every unset field; month is 1-based here and shifted to
	 * Calendar's 0-based month. The default time zone is used, as in the code under test.
	 */
	private static long at(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTimeInMillis();
	}

	/** Builds the caller's map from key, value pairs; smsReceiveTime is T unless given. */
	private static Map<String, Object> message(String titleNum, Object... keyValues) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("title_num", titleNum);
		valueMap.put("smsReceiveTime", T);
		// keyValues alternate key and value, and a later pair overrides title_num or
		// smsReceiveTime, as the null receive-time case does; an odd count throws.
		for (int i = 0; i < keyValues.length; i += 2) {
			valueMap.put((String) keyValues[i], keyValues[i + 1]);
		}
		return valueMap;
	}

	private static Object validTime(String titleNum, Object... keyValues) {
		ParseVerifyCodeValidTimeInterfaceget parser = new ParseVerifyCodeValidTime();
		// get is called on the result, so this helper suits only supported kinds; the null cases
		// call handleValidTime directly.
		return parser.handleValidTime(message(titleNum, keyValues)).get("validTime");
	}

	/**
	 * Uses the code and field that the kinds table pairs for this kind.
	 */
	private static Object travel(String text) {
		return validTime("05035", "travel_verifycode_exptime", text);
	}

	@Test
	public void durationIsAddedToReceiveTime() {
		assertEquals(T + 300000L, travel("5分钟内"));
	}

	@Test
	public void durationRules() {
		assertEquals(T + 90000L, travel("90秒"));
		assertEquals(T + 30000L, travel("三十秒内"));
		assertEquals(T + 10000L, travel("十秒之内"));
		assertEquals(T + 600000L, travel("十分钟之内"));
		assertEquals(T + 180000L, travel("3分钟后"));
		assertEquals(T + 120000L, travel("两分钟"));
		// 115 × 60000 = 6,900,000 ms, read from a three-part Chinese numeral.
		assertEquals(T + 115 * 60000L, travel("一百一十五分钟"));
		assertEquals(T + 3600000L, travel("1小时内"));
		assertEquals(T + 7200000L, travel("二小时之内"));
		assertEquals(T + 7200000L, travel("两小时"));
		assertEquals(T + 1800000L, travel("半小时"));
	}

	@Test
	public void everyKindReadsItsOwnField() {
		// Bank codes appear twice because both their time and their date field must be read alone.
		String[][] kinds = {
				{ "02044", "op_verifycode_expdate" },
				{ "03006", "ebank_payverify_exptime" },
				{ "03015", "ebank_verifycode_exptime" },
				{ "04010", "company_verifycode_exptime" },
				{ "05035", "travel_verifycode_exptime" },
				{ "08104", "groupbuying_phoneverifycode_expdate" },
				{ "12003", "internet_verifycode_exptime" },
				{ "13004", "ecommerce_verifycode_exptime" },
				{ "15003", "ticket_verifycode_exptime" },
				{ "16002", "medical_verifycode_exptime" },
				{ "17005", "traffic_verifycode_exptime" },
				{ "01025", "bank_verifycode_effectivetime" },
				{ "01025", "bank_verifycode_effectivedate" },
				{ "01002", "bank_etrade_effectivetime" },
				{ "01002", "bank_etrade_effectivedate" } };
		for (String[] kind : kinds) {
			// The code is extended with "001", so a longer title number still selects its kind.
			// Dec 30 08:01 is after T, so no rollover happens.
			assertEquals(kind[0] + " " + kind[1], at(2026, 12, 30, 8, 1, 0), validTime(kind[0] + "001", kind[1], "30号 08:01"));
		}
	}

	@Test
	public void unusableInput() {
		ParseVerifyCodeValidTimeInterfaceget parser = new ParseVerifyCodeValidTime();
		assertNull(parser.handleValidTime(null));
		assertNull(parser.handleValidTime(new HashMap<String, Object>()));
		// Blank, "NULL" and unlisted codes all give a null map.
		for (String titleNum : new String[] { " ", "NULL", "00001", "99001", "05999", "01999" }) {
			assertNull(titleNum, parser.handleValidTime(message(titleNum, "travel_verifycode_exptime", "5分钟")));
		}

		// A missing field, or blank, "null" or "NULL" text, gives 0.
		assertEquals(0L, validTime("05035"));
		assertEquals(0L, validTime("05035", "travel_verifycode_exptime", " "));
		assertEquals(0L, validTime("05035", "travel_verifycode_exptime", "null"));
		assertEquals(0L, validTime("01025", "bank_verifycode_effectivedate", "NULL"));

		// A null receive time gives -1, and so does the Integer 1000 below.
		assertEquals(-1L, validTime("05035", "travel_verifycode_exptime", "5分钟", "smsReceiveTime", null));
		assertEquals(-1L, validTime("05035", "travel_verifycode_exptime", "5分钟", "smsReceiveTime", 1000));
		// "5分" lacks the minute unit as written in "5分钟", and "分钟" lacks a number; both give -1.
		assertEquals(-1L, travel("5分"));
		assertEquals(-1L, travel("分钟"));
	}

	@Test
	public void debugLogsEachRefusal() {
		ParseVerifyCodeValidTimeInterfaceget parser = new ParseVerifyCodeValidTime();
		parser.handleValidTime(null);
		travel("5分");
		// With debug off, neither refusal above logs anything.
		assertTrue(ShadowLog.getLogsForTag("ParseVerifyCodeValidTime").isEmpty());

		ParseVerifyCodeValidTime.setDebug(true);
		try {
			parser.handleValidTime(null);
			parser.handleValidTime(message("00001"));
			parser.handleValidTime(message("05999"));
			travel("");
			validTime("05035", "travel_verifycode_exptime", "5分钟", "smsReceiveTime", null);
			travel("5分");
		} finally {
			ParseVerifyCodeValidTime.setDebug(false);
		}
		// Six calls are each expected to add exactly one entry.
		assertEquals(6, ShadowLog.getLogsForTag("ParseVerifyCodeValidTime").size());
	}

	@Test
	public void absoluteTimeIsReadAgainstReceiveDate() {
		assertEquals(at(2026, 12, 30, 8, 1, 0), travel("30号 08:01"));
	}

	@Test
	public void bankDateAndTimeFieldsAreCombined() {
		// Items are split on "__ARR__" and times use a full-width colon; the last date pairs with
		// the last time, giving the 31st at 09:00.
		assertEquals(at(2026, 12, 31, 9, 0, 0), validTime("01002",
				"bank_etrade_effectivedate", "30号__ARR__31号", "bank_etrade_effectivetime", "08：01__ARR__09：00"));
	}

	@Test
	public void absoluteTimeRules() {
		// a range or list ends at its last time
		assertEquals(at(2026, 12, 30, 9, 0, 0), travel("30号 08:01-09:00"));
		// No date means the receive date, Dec 15; 17:00 is after 10:00, so no rollover happens.
		assertEquals(at(2026, 12, 15, 17, 0, 0), travel("13:00,16:00,17:00"));
		// date forms; the last date before the time counts
		assertEquals(at(2026, 12, 16, 10, 30, 15), travel("2026年12月16日 10:30:15"));
		assertEquals(at(2026, 12, 16, 23, 59, 0), travel("12月16日 23:59"));
		assertEquals(at(2026, 12, 20, 8, 0, 0), travel("20日 08:00"));
		assertEquals(at(2026, 12, 16, 8, 0, 0), travel("2026-12-16 08:00"));
		assertEquals(at(2026, 12, 16, 8, 0, 0), travel("2026/12/16 08:00"));
		assertEquals(at(2026, 12, 16, 8, 0, 0), travel("12-16 08:00"));
		assertEquals(at(2026, 12, 31, 8, 0, 0), travel("30号 31号 08:00"));
		// a time already past moves on by what the text left out; a full date stays
		assertEquals(at(2026, 12, 16, 9, 30, 0), travel("09:30"));
		assertEquals(at(2027, 1, 1, 8, 0, 0), travel("1号 08:00"));
		assertEquals(at(2027, 12, 1, 8, 0, 0), travel("12月1日 08:00"));
		assertEquals(at(2026, 12, 1, 8, 0, 0), travel("2026-12-01 08:00"));
		// out of range or no time
		assertEquals(-1L, travel("25:00"));
		assertEquals(-1L, travel("12月40日 10:00"));
		assertEquals(-1L, travel("有效期至:"));
	}

	@Test
	public void bankDatesPairWithTimes() {
		String date = "bank_verifycode_effectivedate", time = "bank_verifycode_effectivetime";
		// one day, two times: a range
		assertEquals(at(2026, 12, 30, 9, 0, 0), validTime("01025", date, "30号", time, "08：01__ARR__09：00"));
		// more days than times: the last day has no time, and the last time keeps its own day
		assertEquals(at(2026, 12, 30, 8, 1, 0), validTime("01025", date, "30号__ARR__31号", time, "08：01"));
		// more times than days, beyond one day and two times
		assertEquals(at(2026, 12, 30, 10, 0, 0), validTime("01025", date, "30号", time, "08：01__ARR__09：00__ARR__10：00"));
		// times alone, with a NULL placeholder
		assertEquals(at(2026, 12, 15, 15, 0, 0), validTime("01025", time, "NULL__ARR__13：00__ARR__15：00"));
		// With no dates, the receive date is used and the last time wins.
		assertEquals(at(2026, 12, 15, 17, 0, 0), validTime("01025", time, "13：00__ARR__16：00__ARR__17：00"));
	}
}
