/*
 * Builds a clickable row whose look depends on the constructor: a 20sp title beside a small icon,
 * a padded 16sp title with no icon, or a 38sp title that reformats 7-character text and also shows
 * the icon. Inner views are made neither focusable nor clickable, so touches land on the outer
 * layout. Its myfocus listener swaps the background while a finger is down. setText changes the
 * title after construction.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlwz.R;

public class newbutton extends LinearLayout {
	private TextView tvadd;
	Context thisContext=null;
	/**
	 * This layout itself, kept so myfocus can swap its background.
	 */
	LinearLayout lnme=this;
	public newbutton(Context context,String title) {
		super(context);
		thisContext=context;
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		lps.setMargins(0, 4, 0, 4);
		LinearLayout lnin=new LinearLayout(context);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		// With both children at FILL_PARENT, LinearLayout splits a fixed row width inversely to
		// weight: in a 300px row the title gets 270px and the weight-9 icon holder 30px.
		LinearLayout.LayoutParams lps9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,9);
		LinearLayout.LayoutParams lpsiv = new LinearLayout.LayoutParams(20, 20,1);
		lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
		tvadd = new TextView(context);
		tvadd.setTextSize(20);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(title);
		ImageView iv=new ImageView(context);
		iv.setImageResource(R.drawable.action);
		LinearLayout lniv=new LinearLayout(thisContext);
		lniv.setGravity(Gravity.CENTER);
		lniv.addView(iv,lpsiv);
		lnin.addView(tvadd,lps1);
		lnin.addView(lniv,lps9);
		addView(lnin,lps);
		// The inner views neither take focus nor consume clicks, so presses reach this layout and
		// its click listener.
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnTouchListener(new myfocus());
	}
	public newbutton(Context context,String title,int type) {
		super(context);
		thisContext=context;
		LinearLayout lnin=new LinearLayout(context);
		// One params object sizes both the title inside lnin and lnin inside this layout.
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.hphmbg));
		tvadd = new TextView(context);
		tvadd.setPadding(0, 10, 0, 10);
		tvadd.setTextSize(16);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(title);
		lnin.addView(tvadd,lps1);
		addView(lnin,lps1);
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnTouchListener(new myfocus());
	}
	public newbutton(Context context,String title,String hphm) {
		super(context);
		thisContext=context;
		LinearLayout lnin=new LinearLayout(context);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		lps.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		LinearLayout.LayoutParams lps9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,9);
		LinearLayout.LayoutParams lpsiv = new LinearLayout.LayoutParams(20, 20,1);
		lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
		tvadd = new TextView(context);
		tvadd.setTextSize(38);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(title);
		// A 7-character title gets the character 0xb7 inserted after its first two characters:
		// "AB12345" shows as AB, that character, then 12345. Any other length is shown unchanged.
		if(title.length()==7){
			char c=0xb7;
			tvadd.setText(title.substring(0,2)+String.valueOf(c)+title.substring(2,7));
		}
		else{
			tvadd.setText(title);
		}
		ImageView iv=new ImageView(context);
		iv.setImageResource(R.drawable.action);
		LinearLayout lniv=new LinearLayout(thisContext);
		lniv.setGravity(Gravity.CENTER);
		lniv.addView(iv,lpsiv);
		lnin.addView(tvadd,lps1);
		lnin.addView(lniv,lps9);
		addView(lnin,lps);
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnTouchListener(new myfocus());
	}
	/**
	 * Replaces only the title text; the icon and background stay as they are.
	 */
	public void setText(String str){
		tvadd.setText(str);
	}
	class myfocus implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonoverbg));
				break;
			case MotionEvent.ACTION_CANCEL:
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
				break;
			case MotionEvent.ACTION_UP:
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
				break;
			}
			return false;
		}
	}
}
