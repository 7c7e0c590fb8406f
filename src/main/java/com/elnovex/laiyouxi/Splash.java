/*
 * Shows a splash screen, prepares shared layout sizes, and after 2.6 seconds opens the login
 * activity and closes itself. It reads an optional "gamepayError" extra from the launching intent.
 * It may replace the default logo with a saved load.png from the app's private files directory. It
 * stores scaled layout params for four drawable images in Utils.imageType_Info, a static holder
 * shared through Utils. The delayed runnable passes a "pay" marker on to Activity_Login only when
 * the incoming extra was present.
 */
package com.elnovex.laiyouxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activity.Activity_Login;
import com.info.ImageType_Info;
import com.utils.Utils;

import java.io.File;

public class Splash extends Activity {
	private ImageView splash_Logo;
	private LinearLayout linearLayout;
	/**
	 * Stays null unless the launching intent carried "gamepayError"; later code only checks
	 * whether it is null, never its text.
	 */
	private String payError = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if(this.getIntent().getStringExtra("gamepayError")!=null){
			payError = this.getIntent().getStringExtra("gamepayError");
		}
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		splash_Logo = (ImageView)findViewById(R.id.splash_Logo);		
		linearLayout = (LinearLayout)findViewById(R.id.load_bg);
		// The custom background is only tried when external storage reports MEDIA_MOUNTED, even
		// though the file itself is read from getFilesDir().
		boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String img = this.getFilesDir()+"/load.png";
			// use a saved loading image as background when it is a valid picture
			File SDimg = new File(img);
			if(SDimg.exists()){
				// Only when Utils.YNimg gives "jpg" or "png" does the saved image become the
				// background and the logo get hidden; any other result keeps the layout's default
				// look.
				if(Utils.YNimg(img).equals("jpg")||Utils.YNimg(img).equals("png")){
					linearLayout.setBackgroundDrawable(Drawable.createFromPath(this.getFilesDir()+"/load.png"));
					splash_Logo.setVisibility(View.GONE);
				}
			}
		}
		
		// A new ImageType_Info replaces the old one each time the splash runs, so the stored sizes
		// always match the current screen.
		Utils.imageType_Info = new ImageType_Info();
		DisplayMetrics metric2 = this.getResources().getDisplayMetrics();
		int screenWidth = metric2.widthPixels; // screen width in pixels
		// Screens narrower than 950 px use larger divisors and so get smaller views. For example,
		// a pay_bg3 bitmap 600 px wide becomes 272 px here (600 / 2.20 = 272.7, truncated by the
		// int cast) but 333 px on a wider screen (600 / 1.80).
		if(screenWidth<950){
			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/2.20), (int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/2.20));
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getWidth()/2.40), (int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getHeight()/2.40));
			Utils.imageType_Info.duihuan_param = new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.duihuan_100).getWidth()/2.20), (int)(BitmapFactory.decodeResource(getResources(), R.drawable.duihuan_100).getHeight()/2.20));
			Utils.imageType_Info.juese_param = new Gallery.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getWidth()/2.10),(int)(BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getHeight()/2.10));
		}else{
			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/1.80), (int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/1.80));
			// Unlike its neighbours, this line uses integer division, so odd sizes round down; a
			// width of 301 becomes 150.
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams((BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getWidth()/2), (BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getHeight()/2));
			Utils.imageType_Info.duihuan_param = new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.duihuan_100).getWidth()/1.80), (int)(BitmapFactory.decodeResource(getResources(), R.drawable.duihuan_100).getHeight()/1.80));
			Utils.imageType_Info.juese_param = new Gallery.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getWidth()/1.85),(int)(BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getHeight()/1.86));
			}
		
		
		 // The Handler is bound to the main looper, so run executes on the UI thread about 2600 ms
		 // later. Both branches start Activity_Login and then finish, so pressing back never
		 // returns to the splash.
		 new Handler().postDelayed(new Runnable() {
			 public void run() {
				 Intent laiGameMainIntent = new Intent(Splash.this, Activity_Login.class);
				
				if( payError!= null ){
					// Only the fixed value "pay" is passed on; the text of the original extra is
					// dropped.
					laiGameMainIntent.putExtra("gamepayError", "pay");
					Splash.this.startActivity( laiGameMainIntent );
					Splash.this.finish();
					}else{
						Splash.this.startActivity( laiGameMainIntent );
						Splash.this.finish();	
					}
			 };
		 }, 2600);
	}
	

}
