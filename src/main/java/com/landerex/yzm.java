/*
 * Adds the picture and the input field side by side, then at once starts a thread that fetches the
 * picture with a DefaultHttpClient of its own. That thread turns the client's cookies into a
 * Cookie-header string and stores it before it posts the bitmap to the UI thread. getCookie
 * therefore returns an empty string until the fetch has finished, which is why siteTest.query
 * polls it.
 */
package com.landerex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Captcha view: the picture loaded from the site and a field to type it in. The site's session
 * cookies come with the picture.
 */
public class yzm extends LinearLayout {
	private ImageView iv;
	private EditText et;
	/**
	 * volatile because the fetching thread writes it while other threads read it through
	 * getCookie.
	 */
	private volatile String cookie = "";

	public yzm(final Activity act, final String url) {
		super(act);
		setGravity(Gravity.CENTER);
		iv = new ImageView(act);
		et = new EditText(act);
		et.setHint("请输入验证码");
		// The picture gets a fixed 160 by 60 pixels; width 0 with weight 1 gives the field the
		// rest of the row.
		addView(iv, new LinearLayout.LayoutParams(160, 60));
		addView(et, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		new Thread() {
			@Override
			public void run() {
				try {
					DefaultHttpClient httpclient = new DefaultHttpClient();
					// A network failure lands in the catch and is only printed, leaving no picture
					// and an empty cookie; bytes that are not an image make decodeByteArray return
					// null, which clears the ImageView.
					byte[] png = EntityUtils.toByteArray(httpclient.execute(new HttpGet(url)).getEntity());
					final Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
					String str = "";
					for (Cookie c : httpclient.getCookieStore().getCookies()) {
						// Each cookie goes in front of those already collected, so cookies A=1
						// then B=2 give "B=2; A=1; ", with every entry ending in "; ".
						str = c.getName() + "=" + c.getValue() + "; " + str;
					}
					// Set before the picture is posted, so once the picture shows, the cookie can
					// already be read.
					cookie = str;
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							iv.setImageBitmap(bmp);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public String getCookie() {
		return cookie;
	}

	public String getYZM() {
		return et.getText().toString();
	}

	public void setnone() {
		// GONE also gives up the space the view took in the layout.
		setVisibility(View.GONE);
	}
}
