// Plain stand-in for an analytics SDK's agent (the SDK can't be had): records nothing.
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
