/*
 * Looks up a position from one cell tower's identifiers typed in by the user. onClick reads four
 * inputs, builds a JSON request from those numbers and fixed request options, posts it over HTTP,
 * and shows either the raw response text or the exception in resultView. The views and the
 * telephony manager live in static fields, so every instance of the screen shares them.
 */
package com.weldazo.lbscate.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyLocation extends Activity implements View.OnClickListener {

	private static TelephonyManager phoneManager;
	private static EditText mccInput;
	private static EditText mncInput;
	private static EditText cellIdInput;
	private static EditText lacInput;
	private static Button sendButton;
	private static TextView resultView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		sendButton.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		// Any failure, from reading the inputs to the network call, is caught and shown in the
		// result view; the client's connections are shut down either way.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			JSONObject json = new JSONObject();
			json.put("version", "1.1.0");
			json.put("host", "maps.google.com");
			json.put("request_address", true);
			json.put("address_language", "zh_CN");

			JSONArray array = new JSONArray();
			JSONObject json2 = new JSONObject();
			// Integer.valueOf needs plain decimal text: an empty or non-numeric field throws
			// NumberFormatException, which reaches the catch and is shown as the result.
			json2.put("cell_id", Integer.valueOf(cellIdInput.getEditableText().toString()));
			json2.put("location_area_code", Integer.valueOf(lacInput.getEditableText().toString()));
			json2.put("mobile_country_code", Integer.valueOf(mccInput.getEditableText().toString()));
			json2.put("mobile_network_code", Integer.valueOf(mncInput.getEditableText().toString()));
			// The array holds exactly one tower entry.
			array.put(json2);
			json.put("cell_towers", array);


			HttpPost httpPost = new HttpPost("http://www.google.com/loc/m/api");
			// StringEntity sends the JSON text as the whole request body.
			StringEntity se = new StringEntity(json.toString());
			httpPost.setEntity(se);

			HttpResponse httpResp = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResp.getEntity();
			Log.d("asd", "status " + httpResp.getStatusLine().getStatusCode());
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
			String temp;
			StringBuffer sb = new StringBuffer();
			// readLine drops line breaks, so a response spread over several lines is shown joined
			// into one line.
			temp = bufReader.readLine();
			while (temp != null) {
				sb.append(temp);
				temp = bufReader.readLine();
			}
			resultView.setText(sb.toString());
			Log.d("location", sb.toString());


		} catch (Exception e) {
			resultView.setText(e.toString());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}

}
