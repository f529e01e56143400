/*
 * Draws either three light cells with a counter cell, or a horizontal fill bar. setlight lights
 * one of tv1, tv2 and tv3 per call in turn and writes the given time into tv4. setNone hides the
 * whole view, and setValue sets the fill width as a percentage of the bar.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlwz.R;

/**
 * Two unrelated modes. The one-argument constructor builds three lights and a count for
 * setlight(). The two-argument one builds a bar for setValue(). Each method needs the views that
 * only its own constructor creates.
 */
public class progressBar extends LinearLayout {
	/**
	 * lightid is the cell setlight lights next, cycling 0 to 2; width is the inner bar width in
	 * pixels and stays 0 in the lights mode.
	 */
	private int lightid=0,width=0;
	private Context ctx;
	private TextView tv1,tv2,tv3,tv4,tv;
	@SuppressWarnings("deprecation")
	public progressBar(Context context) {
        super(context);
        ctx=context;
        LinearLayout ln=new LinearLayout(ctx);
        ln.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // All four cells share these 30x30 params.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(30, 30,1);
		lps.setMargins(4, 4, 4, 8);
        tv1=new TextView(ctx);
        tv2=new TextView(ctx);
        tv3=new TextView(ctx);
        tv4=new TextView(ctx);
        tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengr));
        tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengy));
        tv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengg));
        tv4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));
        tv4.setBackgroundColor(0xff8e8e8b);
        tv4.setTextColor(Color.RED);
        ln.addView(tv1,lps);
        ln.addView(tv2,lps);
        ln.addView(tv3,lps);
        ln.addView(tv4,lps);
		// Starts hidden; the first setlight call makes it visible.
		setNone();
        this.addView(ln);
    }
	@SuppressWarnings("deprecation")
	public progressBar(Context context,int Width) {
        super(context);
        ctx=context;
        // 20px of the given width are left unused, e.g. 220 gives a 200px bar.
        width=Width-20;
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout ln=new LinearLayout(ctx);
        ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));
        LinearLayout.LayoutParams lpspb = new LinearLayout.LayoutParams(width, 20);
        tv=new TextView(ctx);
        tv.setBackgroundColor(0xff0000ff);
        this.setPadding(4, 2, 0, 2);
        tv.setWidth(0);
        ln.addView(tv);
        this.addView(ln,lpspb);
    }
	@SuppressWarnings("deprecation")
	public void setlight(int time){
		this.setVisibility(View.VISIBLE);
		// The index wraps before use, so successive calls light cells 0, 1, 2, 0 and so on.
		if(lightid==3){
			lightid=0;
		}
		String s=time+"";
		// Single digits are padded: 7 shows "07", while 12 and 123 stay as they are.
		if(s.length()==1){
			s="0"+s;
		}
		tv4.setText(s);
		switch(lightid)
		{
		case 0:
			tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengr));
			tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.deng));
			tv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.deng));
			break;
		case 1:
			tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.deng));
			tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengy));
			tv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.deng));
			break;
		case 2:
			tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.deng));
			tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.deng));
			tv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengg));
			break;
		}
		lightid++;
	}
	/**
	 * Value is truncated before scaling in integer math: with width 200, 45.9 gives 45*200/100 =
	 * 90px.
	 */
	public void setValue(double Value){
		tv.setWidth(((int)Value)*width/100);
	}
	public void setNone(){
		this.setVisibility(View.GONE);
	}

}
