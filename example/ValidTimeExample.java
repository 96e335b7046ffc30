/*
 * Stands in for the SMS parser on the command line: builds the field map from the arguments, asks
 * handleValidTime for the expiry, prints the returned map, then prints the expiry as local date
 * and time.
 */
import cn.com.xy.sms.sdk.Iservice.ParseVerifyCodeValidTime;
import cn.com.xy.sms.sdk.Iservice.ParseVerifyCodeValidTimeInterfaceget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the SMS parser's part: hands one message's fields to handleValidTime and prints the answer.
 * Run from the project's root:
 * mvn -B -q compile && java -cp target/classes example/ValidTimeExample.java TITLE_NUM KEY=VALUE...
 * smsReceiveTime=MILLIS sets the receive time, else it is now. Debug stays off: android.util.Log
 * is not on a plain JVM.
 */
public class ValidTimeExample {
	public static void main(String[] args) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// args[0] is required; running with no arguments throws ArrayIndexOutOfBoundsException.
		valueMap.put("title_num", args[0]);
		valueMap.put("smsReceiveTime", System.currentTimeMillis());
		for (int i = 1; i < args.length; i++) {
			// Limit 2 keeps any further '=' inside the value; an argument with no '=' leaves
			// keyValue with one element, so keyValue[1] throws.
			String[] keyValue = args[i].split("=", 2);
			if ("smsReceiveTime".equals(keyValue[0])) {
				// Parsed to Long, the same type as the default put above.
				valueMap.put("smsReceiveTime", Long.parseLong(keyValue[1]));
			} else {
				valueMap.put(keyValue[0], keyValue[1]);
			}
		}

		ParseVerifyCodeValidTimeInterfaceget parser = new ParseVerifyCodeValidTime();
		Map<String, Object> result = parser.handleValidTime(valueMap);
		System.out.println(result);
		// Only a positive validTime is a date, so 0 and -1 are skipped.
		if (result != null && (Long) result.get("validTime") > 0) {
			System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) result.get("validTime"))));
		}
	}
}
