package com.org.opensky.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.org.opensky.R;
import com.galdarix.liip.driver.app.OurApplication;

import org.json.JSONObject;

public class VolleyErrorHelper {
	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 */
	public static String getMessage(VolleyError error) {
		// Check order matters: timeouts first, then network errors, which usually carry no
		// response and so get generic_error from handleServerError.
		if (error instanceof TimeoutError) {
			return OurApplication.getInstance().getString(R.string.volley_error_timeout);
		} else if (isNetworkProblem(error)) {
			return handleServerError(error);
		} else if (error instanceof ParseError) {
			return OurApplication.getInstance().getString(R.string.volley_error_parse);
		} else if (isServerProblem(error)) {
			return  handleServerError(error);
		}
		return OurApplication.getInstance().getString(R.string.generic_error);
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(VolleyError  error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);

	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(VolleyError error) {
		String message;
		NetworkResponse response = error.networkResponse;

		if (response != null) {
			// Only 404, 422 and 401 bodies are read for a server message; other status codes get
			// generic_server_down.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				try {
					// Decodes with the platform default charset; a non-JSON body or missing
					// "error" key falls back to error.getMessage(), which may be null.
					JSONObject result = new JSONObject(new String(response.data));
					if(result != null && result.has("error")) {
						message = result.optString("error");
					}  else {
						message = error.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					message = error.getMessage();
				}

				break;
			default:
				message = OurApplication.getInstance().getString(R.string.generic_server_down);
				break;
			}
		} else {
			// No response at all, as with connection failures, gives the generic message.
			message = OurApplication.getInstance().getString(R.string.generic_error);
		}

		return message;
	}
}
