/*
 * Shows one vehicle's record and runs a lookup for it. Vehicle fields come from the launching
 * Intent, then onCreate builds a title bar and a vertical list of views, and the center button
 * starts a background Task. While a query runs, wfquery is false and handler ticks once a second,
 * raising queryTime, retitling the center button and stepping the progress lights. When Task ends
 * it sets wfquery true, so the next tick stops the loop and hides the lights. actExit, set only in
 * exitact, keeps Task and qfinish from touching views or the database once the activity is
 * finishing.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dlwz.R;
import com.wz.newb;
import com.wz.wfhlist;

import java.util.ArrayList;
import java.util.List;

public class infolist extends Activity {

	/**
	 * Several list children in onCreate share this one params object; its 4,1,4,1 margins are set
	 * there before the first addView that uses it.
	 */
	private LinearLayout.LayoutParams lpsnr=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	private yzm yzm;
	private vehinfo vehinfo;
	private vehwfs wfs;
	private LinearLayout lnvehicleinfo;
	private AlertDialog ad=null;
	/**
	 * wfquery true means no query is running: myclick only starts a query then, and handler stops
	 * ticking then. actExit turns true only in exitact.
	 */
	private boolean infoquery=false,wfquery=true,actExit=false;
	private vehicle vehicle=new vehicle();
	private EditText et=null;
	/**
	 * Ticks counted by handler since chaxun last reset it to zero; shown in the center button
	 * title and passed to setlight.
	 */
	private int queryTime=0;
	private Activity act=this;
	private newb buttoncenter=null;
	private progressBar progressbar;

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages from ThreadTime carry the "msg" key, so each tick adds one: the third tick
			// after chaxun puts 3 in the button title.
			if(msg.getData().get("msg")!=null)
			{
				queryTime++;
				buttoncenter.settitle("查询("+queryTime+")");
			}
			// The next tick is scheduled first; when the query has ended, the removeCallbacks
			// below cancels it again, so the loop stops on the first tick after Task sets wfquery.
			handler.postDelayed(ThreadTime, 1000);
			if(wfquery==true)
			{
				// State 8 is the case onPostExecute answers with addfail instead of saving
				// results; here it also shows vehicle.info in a dialog.
				if(vehicle.state==8)
				{
					new showAlertDialog().show(act, vehicle.info);
				}
				handler.removeCallbacks(ThreadTime);
				progressbar.setNone();
			}
			else {
				progressbar.setlight(queryTime);
			}
			
		}
	};
	/**
	 * Each run sends one tick; chaxun starts it once on a new thread, and after that handler
	 * reposts it on the main thread every 1000 ms.
	 */
	Runnable ThreadTime = new Runnable(){
		 @Override
		 public void run() {
			 sendmsg("msg", "start");
		}
	};
	Runnable Threadtestquery=new Runnable(){
		 @Override
		 public void run() {
		}
	};

	Runnable ThreadgetCookie=new Runnable(){
		 @Override
		 public void run() {
		}
	};
	private LinearLayout ln = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
		// Back and history buttons each get a quarter of the screen width and the query button
		// half, so the three fill the row: at 480px, 120 + 240 + 120.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback=new newb(act,"返回",1);
		rltitle.addView(newbback,rlp);
		newbback.setOnClickListener(new onclickback());

		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhistory=new newb(act,"违章历史",2);
		rltitle.addView(newbhistory,rlpright);
		newbhistory.setOnClickListener(new hlistclick());

		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		buttoncenter=new newb(act,"查询",3);
		rltitle.addView(buttoncenter,rlpcenter);
		buttoncenter.setOnClickListener(new myclick());

		try
		{
			// Runs first so vehicle.id is set before vehinfo and wfs use it. Any exception in this
			// block, such as a missing "engine" extra failing at length(), ends the activity
			// through exitact.
			getvehicle();
			yzm=new yzm(act,"http://jiaotong.runsky.com/images/image.jsp");
			lpsnr.setMargins(4,1,4,1);
			ln=(LinearLayout) findViewById(R.id.ln);
			// Children stack in this order; the progress bar starts hidden and appears once
			// setlight runs during a query.
			ln.addView(new addgg(act));
			progressbar=new progressBar(act);
			ln.addView(progressbar);
			ln.addView(yzm);
			vehinfo=new vehinfo(act);
			vehinfo.setvalue(vehicle);
			ln.addView(vehinfo,lpsnr);
			ln.addView(new text(act,"机动车电子监控查询","数据同步:"+act.getResources().getString(R.string.jjwebname)),lpsnr);
			wfs=new vehwfs(act,vehicle.id);
			ln.addView(wfs,lpsnr);
			newbutton btgz=new newbutton(act, "联系客服");
			btgz.setOnClickListener(new onclickgz());
			ln.addView(btgz,lpsnr);
			ln.addView(new text(act, act.getResources().getString(R.string.queryinfo)),lpsnr);
		}
		catch (Exception e) {
			e.printStackTrace();
			exitact();
		}
	}
	/**
	 * The counter is reset and wfquery cleared before Task starts, so the first tick already sees
	 * a running query and shows 1. Clearing vehicle.state keeps a leftover 8 from an earlier query
	 * from reopening the dialog.
	 */
	public void chaxun(){
		queryTime=0;
		wfquery=false;
		vehicle.state=0;
		vehicle.page=1;
		new Thread(ThreadTime).start();
		new Task().execute("wfquery");
	}
	/**
	 * Pending ticks are cancelled and actExit set before finish, so a Task still running skips
	 * saving and view updates when it completes.
	 */
	public void exitact(){
		handler.removeCallbacks(ThreadTime);
		handler.removeCallbacks(Threadtestquery);
		actExit=true;
		finish();
	}
	/**
	 * Copies the Intent extras into vehicle and joins sf and hphm into 号牌号码, e.g. "X" and "12345"
	 * give "X12345". An engine value of any length other than 4 sends the same extras on to
	 * vehicleadd and finishes this activity.
	 */
	public void getvehicle(){
		Intent it=act.getIntent();
		vehicle.id=it.getStringExtra("id");
		vehicle.sf=it.getStringExtra("sf");
		vehicle.hpzl=it.getStringExtra("hpzl");
		vehicle.hphm=it.getStringExtra("hphm");
		vehicle.engine=it.getStringExtra("engine");
		vehicle.号牌号码=vehicle.sf+vehicle.hphm;
		hpzl h=new hpzl(act);
		vehicle.号牌种类=h.getValuezhw(vehicle.hpzl);
		if(vehicle.engine.length()!=4){
			new system().alert(act,"需要填写车辆识别代号后4位");
			Intent addIntent = new Intent();
			addIntent.putExtra("id", vehicle.id);
			addIntent.putExtra("sf", vehicle.sf);
			addIntent.putExtra("zs", vehicle.zs);
			addIntent.putExtra("hpzl", vehicle.hpzl);
			addIntent.putExtra("hphm", vehicle.hphm);
			addIntent.putExtra("engine", vehicle.engine);
			addIntent.setClass(act, vehicleadd.class);
			act.startActivity(addIntent);
			finish();
		}
	}
	/**
	 * Does nothing once actExit is set; otherwise it ends the query state, calls database.addfail
	 * and appends a new t built from act and vehicle.info.
	 */
	public  void qfinish(){
		if(actExit==false){
			wfquery=true;
			new database().addfail();
			ln.addView(new t(act,vehicle.info),lpsnr);
		}
		
	}
	/**
	 * Puts msg under key str in a Bundle and sends it to handler. Handler.sendMessage may be
	 * called from any thread, which is how ThreadTime's first run off the main thread reaches the
	 * UI.
	 */
	public void sendmsg(String str,String msg)
	{
		Bundle d=new Bundle();
		d.putString(str,msg);
		Message msgend=handler.obtainMessage();
		msgend.setData(d);
		handler.sendMessage(msgend);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first press of a repeating back key calls exitact; false is returned for every
		// key, so none is reported as handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){ 
			exitact();
		}
		return false;
	}
	/**
	 * Runs one lookup in three steps: values are read from yzm on the UI thread, the http call
	 * fills vehicle and the result list in the background, and results are applied back on the UI
	 * thread.
	 */
	class Task extends AsyncTask<String, Integer, String> {
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		List<wfinfo> objs=null;
		List<wfinfo> bswfs=new ArrayList<wfinfo>();

		@Override
		protected void onPreExecute() {
			new database().addquery();
			// The cookie and entered value are copied into vehicle here because doInBackground
			// does not read views.
			vehicle.cookie=yzm.getCookie();
			vehicle.yzm=yzm.getYZM();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {		 
			super.onPostExecute(result);
			// Set before the actExit check, so the tick loop stops even when the activity is
			// closing.
			wfquery=true;
			if(actExit==false){
				// The count is stored as text, e.g. three results give "3". Integer.parseInt below
				// throws if vehicle.id is not a decimal number.
				vehicle.wfs=bswfs.size()+"";
				new system().saveLog(vehicle);
				if(vehicle.state!=8){
					new database().saveWfs(Integer.parseInt(vehicle.id), bswfs,act.getResources().getString(R.string.apkname));
					vehinfo.setvalue(vehicle);
					wfs.Add(bswfs,"");
				}
				else{
					new database().addfail();
				}
			}

		}
		@Override
		protected String doInBackground(String... params) {
			http h=new http();
			h.getwfinfo(vehicle);
			// Replaces the empty list the field started with; whatever getbswfs returns is what
			// onPostExecute counts and saves.
			bswfs=h.getbswfs();
			return "";
		}

	}

	class onclickback implements OnClickListener{
		@Override
		public void onClick(View v) {
			exitact();
		}
	}
	class hlistclick implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent it=new Intent();
			it.putExtra("vehicleid", vehicle.id);
			it.setClass(act, wfhlist.class);
			act.startActivity(it);
		}
	}
	class onclickcancle implements OnClickListener{
		@Override
		public void onClick(View v) {
			ad.dismiss();
		}
	}
	class myclick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// An empty captcha blocks the query, and a tap while a query runs does nothing.
			// Otherwise the captcha input is hidden and a new query starts with the counter at zero.
			if(yzm.getYZM().length()==0){
				new system().alert(act,"请正确输入验证码");
			}
			else if(wfquery){
				yzm.setnone();
				chaxun();
			}
		}

	}
	class onclickgz implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent it=new Intent();
			it.putExtra("str", vehicle.号牌号码);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}

	}

	class onclick implements OnClickListener{
		@Override
		public void onClick(View v) {
			exitact();
		}
	}
}
