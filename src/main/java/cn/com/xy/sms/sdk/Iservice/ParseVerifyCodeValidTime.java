/*
 * Turns parsed SMS fields into an absolute expiry timestamp for a verification code.
 * handleValidTime picks a category handler from the first two characters of "title_num", and the
 * handler picks a field name, or a date;time pair of names, from the first five. putValueToMap
 * reads those fields, merges a date/time pair through getTime and reads "smsReceiveTime".
 * putValidTime then writes a "validTime" long: 0 when there is no text, -1 when there is no
 * receive time or the text cannot be parsed, otherwise epoch milliseconds. The result map is the
 * instance field dataValueMap, created once and reused, so every successful call on one instance
 * returns the same map with "validTime" overwritten.
 */
package cn.com.xy.sms.sdk.Iservice;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParseVerifyCodeValidTime implements ParseVerifyCodeValidTimeInterfaceget {
	/**
	 * Separates the date field name from the time field name in the key strings that handlers pass
	 * to putValueToMap.
	 */
	private static final String SPLIT = ";";
	/**
	 * Codes returned by getValidTimeType to choose which duration parser getValidTime uses.
	 */
	private static final int VALID_TIME_TYPE_SECOND = 1;
	private static final int VALID_TIME_TYPE_MINUTE = 2;
	private static final int VALID_TIME_TYPE_HOUR = 3;
	/**
	 * Static, so setDebug switches the Log.e diagnostics for every instance at once.
	 */
	private static boolean mDebug = false;
	/**
	 * Filled once at class load, and used both to test whether a duration begins with a Chinese
	 * numeral and to convert it in chineseNumber2Digits.
	 */
	private static Map<String, Integer> commonUsedNumerals = getCommonUsedNumerals();
	/**
	 * Created lazily by putValueToMap and never reset here; each handler returns it only when its
	 * subcode matched.
	 */
	public Map<String,Object> dataValueMap = null;

	public ParseVerifyCodeValidTime() {
	}

	public static void setDebug(boolean debug) {
		mDebug = debug;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> handleValidTime(Map<String, Object> valueMap) {
		if (valueMap == null) {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime valueMap == null");
			}
			return null;
		} else {
			String titleNo = (String) valueMap.get("title_num");
			if (isNull(titleNo)) {
				if (mDebug) {
					Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime isNull(titleNo) titleNo=" 
							+ titleNo);
				}
				return null;
			} else if (titleNo.startsWith("00")) {
				// 00	 其它
				if (mDebug) {
					Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime nonsupport titleNo=" 
							+ titleNo);
				}
				return null;
			} else if (titleNo.startsWith("01")) {
				//01	金融银行
				return handerValueMap01(valueMap, titleNo);
			} else if (titleNo.startsWith("02")) {
				//02	电信运营商
				return handerValueMap02(valueMap, titleNo);
			} else if (titleNo.startsWith("03")) {
				//03	电子支付平台
				return handerValueMap03(valueMap, titleNo);
			} else if (titleNo.startsWith("04")) {
				//04	企业事业单位类
				return handerValueMap04(valueMap, titleNo);
			} else if (titleNo.startsWith("05")) {
				//05	酒店交通
				return handerValueMap05(valueMap, titleNo);
			} else if (titleNo.startsWith("08")) {
				//08	团购拼团类
				return handerValueMap08(valueMap, titleNo);
			} else if (titleNo.startsWith("12")) {
				//12	互联网类 
				return handerValueMap12(valueMap, titleNo);
			} else if (titleNo.startsWith("13")) {
				//13	电子商务类标题 
				return handerValueMap13(valueMap, titleNo);
			} else if (titleNo.startsWith("15")) {
				//15	票务演出类
				return handerValueMap15(valueMap, titleNo);
			} else if (titleNo.startsWith("16")) {
				//16	医疗类
				return handerValueMap16(valueMap, titleNo);
			} else if (titleNo.startsWith("17")) {
				//17	交管出行类
				return handerValueMap17(valueMap, titleNo);
			} else {
				if (mDebug) {
					Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime nonsupport titleNo=" 
							+ titleNo);
				}
				return null;
			}
		}
	}
	
	/**
	 * The local variable shadows the field, so the result stays null unless a subcode matches.
	 * Both subcodes here pass a date;time pair, which putValueToMap joins through getTime, e.g.
	 * "30号" and "08：01" give "30号 08:01".
	 */
	private Map<String, Object> handerValueMap01(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("01025")) {
			//01025   动态密码类
			//bank_verifycode_effectivedate;bank_verifycode_effectivetime
			putValueToMap(valueMap, "bank_verifycode_effectivedate" +SPLIT+ "bank_verifycode_effectivetime");
			dataValueMap = this.dataValueMap;
		} else if (titleNo.startsWith("01002")) {
			//01002   银企直联类
			//bank_etrade_effectivedate;bank_etrade_effectivetime
			putValueToMap(valueMap, "bank_etrade_effectivedate" +SPLIT+ "bank_etrade_effectivetime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap01 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	/**
	 * A single expiry field; the same one-prefix, one-field pattern repeats in the handlers below.
	 */
	private Map<String, Object> handerValueMap02(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("02044")) {
			//02044   验证码类
			//op_verifycode_expdate
			putValueToMap(valueMap, "op_verifycode_expdate");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap02 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	/**
	 * Two subcodes map to two different expiry fields; any other 03 subcode gives null.
	 */
	private Map<String, Object> handerValueMap03(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("03006")) {
			//03006   支付提醒类
			//ebank_payverify_exptime
			putValueToMap(valueMap, "ebank_payverify_exptime");
			dataValueMap = this.dataValueMap;
		} else if (titleNo.startsWith("03015")) {
			//03015   验证码类
			//ebank_verifycode_exptime
			putValueToMap(valueMap, "ebank_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap03 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap04(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("04010")) {
			//04010   验证码类
			//company_verifycode_exptime
			putValueToMap(valueMap, "company_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap04 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap05(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("05035")) {
			//05035   验证码类
			//travel_verifycode_exptime
			putValueToMap(valueMap, "travel_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap05 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap08(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("08104")) {
			//08104   权限码类
			//groupbuying_phoneverifycode_expdate
			putValueToMap(valueMap, "groupbuying_phoneverifycode_expdate");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap08 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap12(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("12003")) {
			//12003   动态密码
			//internet_verifycode_exptime
			putValueToMap(valueMap, "internet_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap12 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap13(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("13004")) {
			//13004   动态密码
			//ecommerce_verifycode_exptime
			putValueToMap(valueMap, "ecommerce_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap13 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap15(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("15003")) {
			//15003   动态密码
			//ticket_verifycode_exptime
			putValueToMap(valueMap, "ticket_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap15 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap16(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("16002")) {
			//16002   验证码类
			//medical_verifycode_exptime
			putValueToMap(valueMap, "medical_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap16 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	private Map<String, Object> handerValueMap17(Map<String, Object> valueMap, String titleNo) {
		Map<String, Object> dataValueMap = null;
		if (titleNo.startsWith("17005")) {
			//17005   验证码类
			//traffic_verifycode_exptime
			putValueToMap(valueMap, "traffic_verifycode_exptime");
			dataValueMap = this.dataValueMap;
		} else {
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "handleValidTime handerValueMap17 nonsupport "
						+ "titleNo=" + titleNo);
			}
		}
		return dataValueMap;
	}
	
	//将有效日期，有效时间取出，放在Map中
	private void putValueToMap(Map<String, Object> valueMap, String key) {
		String strValidTime = null;
		// A blank key leaves the map untouched, and the caller still returns the field, which may
		// be null on a first call.
		if (!isNull(key)) {
			if (this.dataValueMap == null) {
				this.dataValueMap = new HashMap<String, Object>();
			}
			
			// Only a key that splits into exactly two names is joined; otherwise strValidTime
			// stays null and validTime becomes 0.
			if (key.contains(SPLIT)) {
				String[] dateTimeKeyArr = key.split(SPLIT);
				if (dateTimeKeyArr.length == 2) {
					strValidTime = getTime(getString(valueMap, dateTimeKeyArr[0]), getString(valueMap, dateTimeKeyArr[1]));
				}
			} else {
				strValidTime = getString(valueMap, key);
			}
			
			long receiveTime = -1;
			// The value must be a boxed Long: a missing entry fails unboxing and another type
			// fails the cast, and both are swallowed, leaving -1 so putValidTime stores -1.
			try {
				receiveTime = (Long)valueMap.get("smsReceiveTime");
			} catch (Throwable e) {
			}
			putValidTime(strValidTime, receiveTime);
		}
	}
	
	/**
	 * Checks run in order, so missing text wins over a missing receive time: both missing gives 0,
	 * not -1.
	 */
	private void putValidTime(String strValidTime, long receiveTime) {
		if (isNull(strValidTime)) {
			this.dataValueMap.put("validTime", 0L);
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "putValidTime isNull(strValidTime) "
						+ "strValidTime=" + strValidTime);
			}
		} else if (receiveTime <= 0) {
			this.dataValueMap.put("validTime", -1L);
			if (mDebug) {
				Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "putValidTime receiveTime <= 0 "
						+ "receiveTime=" + receiveTime);
			}
		} else {
			this.dataValueMap.put("validTime", getValidTime(strValidTime, receiveTime));
		}
	}
	
	/**
	 * Text containing ':' is read as a clock or date time relative to the receive time by
	 * DateTimeNormalizer. Other text is read as a duration and added to the receive time, e.g.
	 * "5分钟内" at receive time T gives T + 300000. Any exception, including one from convertDate,
	 * leaves -1.
	 */
	private long getValidTime(String strValidTime, long receiveTime) {
		long validTimeMillis = -1;
		try {
			if (strValidTime.contains(":")) {
				Date date = DateTimeNormalizer.convertDate(strValidTime, new Date(receiveTime), true, false);
				validTimeMillis = date.getTime();
			} else {
				int validTimeType = getValidTimeType(strValidTime);
				int validSecond;
				switch (validTimeType) {
				case VALID_TIME_TYPE_SECOND:
					validSecond = getValidSecond(strValidTime);
					break;
				case VALID_TIME_TYPE_MINUTE:
					validSecond = getValidSecondFromMinute(strValidTime);
					break;
				case VALID_TIME_TYPE_HOUR:
					validSecond = getValidSecondFromHour(strValidTime);
					break;
				default:
					if (mDebug) {
						Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "getValidTime unknown "
								+ "validTimeType validTimeType=" + validTimeType);
					}
					// Text with no recognised unit yields -1.
					return validTimeMillis;
				}
				
				// The parsers use -1 to signal failure; a parsed 0 gives the receive time itself.
				if (validSecond == -1) {
					if (mDebug) {
						Log.e(ParseVerifyCodeValidTime.class.getSimpleName(), "getValidTime validSecond == -1 "
								+ "validSecond=" + validSecond + " strValidTime=" + strValidTime + " " 
								+ "validTimeType=" + validTimeType);
					}
				} else {
					// Calendar adds the seconds in the default time zone, starting from the
					// receive time in milliseconds.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(receiveTime);
					calendar.add(Calendar.SECOND, validSecond);
					validTimeMillis = calendar.getTimeInMillis();
				}
			}
		} catch (Throwable e) {
		}
		return validTimeMillis;
	}
	
	/**
	 * "三十秒内" strips to "三十", which starts with a table numeral and converts to 30, while "60秒" is
	 * read by parseInt. Text that is empty after stripping makes charAt throw, and -1 is returned.
	 */
	private int getValidSecond(String strValidTime) {
		int seconds = -1;
		try {
			// Longer suffixes are removed first, so "秒之内" is not reduced to a leftover "之内".
			String tempValidTime = strValidTime.replace("秒之内", "").replace("秒内", "").replace("秒", "");
			if (commonUsedNumerals.containsKey(String.valueOf(tempValidTime.charAt(0)))) {
				seconds = chineseNumber2Digits(tempValidTime);
			} else {
				seconds = Integer.parseInt(tempValidTime);
			}
		} catch (Throwable e) {
		}
		return seconds;
	}
	
	/**
	 * "10分钟" gives 600 and "十分钟后" gives 600; "两" is not in the numeral table, so it needs its own
	 * branch, giving 120.
	 */
	private int getValidSecondFromMinute(String strValidTime) {
		int seconds = -1;
		try {
			String tempValidTime = strValidTime.replace("分钟后", "").replace("分钟之内", "").replace("分钟内", "").replace("分钟", "");
			if (commonUsedNumerals.containsKey(String.valueOf(tempValidTime.charAt(0)))) {
				seconds = chineseNumber2Digits(tempValidTime) * 60;
			} else if ("两".equals(tempValidTime)) {
				seconds = 120;
			} else {
				seconds = Integer.parseInt(tempValidTime) * 60;
			}
		} catch (Throwable e) {
		}
		return seconds;
	}
	
	/**
	 * "1小时" gives 3600, "两小时" 7200, and "半小时" strips to "半", giving 1800.
	 */
	private int getValidSecondFromHour(String strValidTime) {
		int seconds = -1;
		try {
			String tempValidTime = strValidTime.replace("小时之内", "").replace("小时内", "").replace("小时", "");
			if (commonUsedNumerals.containsKey(String.valueOf(tempValidTime.charAt(0)))) {
				seconds = chineseNumber2Digits(tempValidTime) * 60 * 60;
			} else if ("两".equals(tempValidTime)) {
				seconds = 60 * 60 * 2;
			} else if ("半".equals(tempValidTime)) {
				seconds = 60 * 30;
			} else {
				seconds = Integer.parseInt(tempValidTime) * 60 * 60;
			}
		} catch (Throwable e) {
		}
		return seconds;
	}
	
	/**
	 * Seconds are tested before minutes and hours, so text holding several units is classed by the
	 * first match in that order; -1 means no unit was found.
	 */
	private int getValidTimeType(String strValidTime) {
		int type = -1;
		if (strValidTime.contains("秒")) {
			type = VALID_TIME_TYPE_SECOND;
		} else if (strValidTime.contains("分钟")) {
			type = VALID_TIME_TYPE_MINUTE;
		} else if (strValidTime.contains("小时")) {
			type = VALID_TIME_TYPE_HOUR;
		}
		return type;
	}
	
	/**
	 * Returns null when the key is null, absent, or maps to a blank or "null" string; a non-String
	 * value fails the cast and is not caught here.
	 */
	private String getString(Map<String, Object> valueMap, String key) {
		String value = null;
		if (key != null && valueMap.containsKey(key)) {
			value = (String)valueMap.get(key);
			if (isNull(value)) {
				value = null;
			}
		}
		return value;
	}
	
	/**
	 * Treats null, whitespace-only text, and "null" in any letter case (after trimming) all as
	 * empty.
	 */
	private static boolean isNull(String str) {
		return (null == str || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null"));
	}
	
	/**
	 * Digits 0 to 9 plus the unit characters for 10, 100 and 1000; "两" and "半" are handled by the
	 * callers.
	 */
	private static Map<String, Integer> getCommonUsedNumerals() {
		Map<String, Integer> commonUsedNumerals = new HashMap<>();
		commonUsedNumerals.put("零", 0);
		commonUsedNumerals.put("一", 1);
		commonUsedNumerals.put("二", 2);
		commonUsedNumerals.put("三", 3);
		commonUsedNumerals.put("四", 4);
		commonUsedNumerals.put("五", 5);
		commonUsedNumerals.put("六", 6);
		commonUsedNumerals.put("七", 7);
		commonUsedNumerals.put("八", 8);
		commonUsedNumerals.put("九", 9);
		commonUsedNumerals.put("十", 10);
		commonUsedNumerals.put("百", 100);
		commonUsedNumerals.put("千", 1000);
		return commonUsedNumerals;
	}
	
	/**
	 * Scans right to left. tmp is the current place value: a digit adds tmp times itself, and a
	 * unit above tmp becomes the new place value. "一百二十" gives 20 from 二 at place 10, then 100
	 * from 一 at place 100, so 120. A character missing from the table unboxes null and throws,
	 * which callers catch as -1.
	 */
	private static int chineseNumber2Digits(String chineseNumber) {
		int result = 0; 
		int tmp = 1; // 所有单位默认都是1(个,十,百,千) 如果前面有数字单位会在分支将tmp更改

		for (int i = chineseNumber.length(); i > 0; i--) {
			int key = commonUsedNumerals.get(String.valueOf(chineseNumber
					.charAt(i - 1)));
			if (key >= 10 && i - 1 == 0) { // 针对10以上的单位在首位的情况。如：十一 十
				if (key > tmp) {
					tmp = key;
					result += key;
				} else {
					tmp *= key;
				}

			} else if (key >= 10) {
				if (key > tmp) {
					tmp = key;
				} else {
					tmp *= key;
				}
			} else {
				result += tmp * key;
			}
		}

		return result;
	}
	
	/**
	 * 传入的时间直接从字段取出
	 * @param day 30号、30号、19号、26号、27号、28号、29号
	 * @param time 08：01、15：02、02：09、02：26、02：27、02：28、02：29
	 */
	private static String getTime(String day,String time) {
		// Both fields may hold several values split by "__ARR__", and full-width colons become ':'
		// so getValidTime takes the DateTimeNormalizer path. Both fields empty, or any exception,
		// gives "", which putValidTime records as 0.
		try {
			String[] dayArr = getDataArr(day);
			String[] timeArr = getDataArr(time);
			if(dayArr == null && timeArr == null){
				return "";
			}
			StringBuilder sbrDateTime = new StringBuilder();
			// Equal counts pair each day with its time: "19号__ARR__20号" and "08:00__ARR__09:00"
			// give "19号 08:00 20号 09:00".
			if(dayArr != null && timeArr != null && dayArr.length == timeArr.length){             // 两值都不为空 且个数相等
				for (int i = 0; i < dayArr.length; i++) {
					sbrDateTime.append(dayArr[i]);
					sbrDateTime.append(" ");
					sbrDateTime.append(timeArr[i].replace("：", ":"));
					sbrDateTime.append(" ");
				}
				// Drops the trailing space left by the loop.
				sbrDateTime.setLength(sbrDateTime.length()-1);
				return sbrDateTime.toString();
			}else if(dayArr != null && timeArr != null && timeArr.length > dayArr.length){      // 两值不为空 time数多余date
				// One day with two times is read as a range, e.g. "30号 13:00-15:00".
				if(dayArr.length == 1 && timeArr.length == 2){
					sbrDateTime.append(dayArr[0]);
					sbrDateTime.append(" ");
					sbrDateTime.append(timeArr[0].replace("：", ":"));
					sbrDateTime.append("-");
					sbrDateTime.append(timeArr[1].replace("：", ":"));
				}else{
					for (int i = 0; i < timeArr.length; i++) {
						// Surplus times are appended without a day.
						if(dayArr.length > i){
							sbrDateTime.append(dayArr[i]);
							sbrDateTime.append(" ");
						}
						sbrDateTime.append(timeArr[i].replace("：", ":"));
						sbrDateTime.append(" ");
					}
					sbrDateTime.setLength(sbrDateTime.length()-1);
				}
				return sbrDateTime.toString();
			}else if(dayArr != null && timeArr != null && dayArr.length > timeArr.length){      // 两值不为空  date数多余time
				// More days than times: each day is preceded by a space and followed by its time
				// if one exists; substring(1) then drops the leading space.
				for (int i = 0; i < dayArr.length; i++) {
					sbrDateTime.append(" ");
					sbrDateTime.append(dayArr[i]);
					if(timeArr.length > i){
						sbrDateTime.append(" ");
						sbrDateTime.append(timeArr[i].replace("：", ":"));
					}
				}
				return sbrDateTime.substring(1);
			}else if(dayArr != null && timeArr == null){                                         // time值为空
				// Days only, joined by single spaces.
				for (int i = 0; i < dayArr.length; i++) {
					sbrDateTime.append(dayArr[i]);
					sbrDateTime.append(" ");
				}
				sbrDateTime.setLength(sbrDateTime.length()-1);
				return sbrDateTime.toString();
			}else if(timeArr != null && dayArr == null){                                         // date值为空
				String separator = "-"; // 时间格式：13:00-15:00；13:00,16:00,17:00
				// Up to two times form a range with "-"; three or more form a list with ",".
				if(timeArr.length > 2){
					separator = ",";
				}
				for (int i = 0; i < timeArr.length; i++) {
					sbrDateTime.append(timeArr[i].replace("：", ":"));
					sbrDateTime.append(separator);
				}
				// Drops the trailing separator.
				sbrDateTime.setLength(sbrDateTime.length()-1);
				return sbrDateTime.toString();
			}
		} catch (Throwable e) {
		}
		return "";
	}
	
	/**
	 * Returns null for blank input so getTime can tell which fields are missing; otherwise it
	 * cleans the text and splits it on "__ARR__".
	 */
	private static String[] getDataArr(String data){
		String[] dataArr = null;
		if(isNull(data)){
			return dataArr;
		}
		data = replaceNullString(data);
		dataArr = data.split("__ARR__");
		return dataArr;
	}
	
	/**
	 * Removes every space, including spaces inside values. The "NULL" markers next to a separator
	 * are removed before a bare "NULL", so "19号__ARR__NULL__ARR__20号" becomes "19号__ARR__20号"
	 * rather than leaving an empty entry.
	 */
	private static String replaceNullString(String content) {
		if (isNull(content)) {
			return "";
		}
		return content.trim().replace(" ", "").replace("NULL__ARR__", "").
				replace("__ARR__NULL", "").replace("NULL", "");
	}
}
