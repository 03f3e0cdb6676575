/*
 * Volley request that sends form parameters and delivers the response body, parsed as one JSON
 * object, to a listener. The body is decoded with the charset named in the response headers, and
 * cache metadata comes from those headers too. Undecodable text, or text that is not a JSON
 * object, becomes a ParseError routed to the error listener instead of the response listener.
 */
package com.ralrotec.tv;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONCookieRequest extends Request<JSONObject> {

	private Listener<JSONObject>	listener;
	private Map<String, String>		params;
	
	public JSONCookieRequest(String url, Map<String, String> params, Listener<JSONObject> reponseListener,
			ErrorListener errorListener) {
		// This form always uses GET, for which Volley sends no body, so the params map is not
		// transmitted.
		super(Method.GET, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
		// 150000 ms gives each attempt 150 seconds, with zero retries and no backoff, so a stalled
		// request fails once after at most that long.
		this.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 0.0F));
	}
	
	public JSONCookieRequest(int method, String url, Map<String, String> params, Listener<JSONObject> reponseListener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
		this.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 0.0F));
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returned as given; Volley reads this map when it builds a POST or PUT body.
		return params;
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
	    try {
	        // parseCharset falls back to ISO-8859-1 when the Content-Type header names no charset.
	        final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	        // A JSON array or any non-object text throws JSONException here.
	        result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
	    }
	    catch (UnsupportedEncodingException e) {
	        result =  Response.error(new ParseError(e));
	    }
	    catch (JSONException je) {
	    	result = Response.error(new ParseError(je));
	    }
	    return result;
	}
}
