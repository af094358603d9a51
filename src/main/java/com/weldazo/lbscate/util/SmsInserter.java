package com.weldazo.lbscate.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class SmsInserter {

	private SmsInserter() {
	}

	/**
	 * Puts a received message from address into the SMS inbox; true when it was stored.
	 */
	public static boolean insertSms(Context context, String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		try {
			return context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
