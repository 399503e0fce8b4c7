/*
 * Turns a Volley request error into a user-facing message string from resources.
 */
package com.example.oaoffice.base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.example.oaoffice.R;

public class VolleyErrorHelper {

	/**
	 * Timeout, server or auth failures and network or no-connection errors all give server_error.
	 * Any other object, including null (instanceof is false for null), gives generic_error.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.server_error);
		} else if (isServerProblem(error)) {
			return context.getResources().getString(R.string.server_error);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.server_error);
		}
		return context.getResources().getString(R.string.generic_error);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
}
