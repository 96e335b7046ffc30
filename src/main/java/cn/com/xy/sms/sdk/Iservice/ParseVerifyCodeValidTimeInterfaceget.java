package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

/**
 * Works out a verification code's expiry from the fields that the SMS parser pulled out of one
 * message.
 */
public interface ParseVerifyCodeValidTimeInterfaceget {
	/**
	 * Returns a map whose "validTime" is the expiry in epoch milliseconds, 0 when the message had
	 * no validity text, -1 when it can't be worked out; or null when the message is not of a
	 * supported kind.
	 */
	Map<String, Object> handleValidTime(Map<String, Object> valueMap);
}
