/*
 * Hosts a WebView with JavaScript enabled that opens the password-recovery page at Utils.WEB_REPWD
 * and keeps every followed link inside the same view. A progress bar is visible from each page
 * start until that page finishes. The return button and the hardware back key both step back
 * through the WebView history, so only the exit button closes the activity.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.utils.MyApplication;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

@SuppressLint({ "ViewConstructor", "SetJavaScriptEnabled" })
public class FindPWD_Web extends Activity {
	
	/**
	 * xml组建
	 */
	private Button repwd_exit,repwd_return;
	private WebView webView;
	private ProgressBar bar;
	
	/**
	 * 覆写OnCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.repwd_webview);
		MyApplication.getInstance().addActivity(this);
		
		/**
		 * 获取xml布局组件
		 */
		repwd_exit = (Button) findViewById(R.id.repwd_exit);
		repwd_return = (Button) findViewById(R.id.repwd_return);
		webView = (WebView) findViewById(R.id.WebView);
		bar = (ProgressBar) findViewById(R.id.Web_Bar);
		
		/**
		 * 设置webView支持JavaScript
		 */
		webView.getSettings().setJavaScriptEnabled(true);
		/**
		 * 加载网页
		 */
		webView.loadUrl(Utils.WEB_REPWD);
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing it to an outside browser.
				view.loadUrl(url);//在当前WebView中打开
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// Shown on every page start, including pages reached through links caught by
				// shouldOverrideUrlLoading.
				bar.setVisibility(View.VISIBLE);//显示进度条
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				bar.setVisibility(View.GONE);//影藏进度条
				super.onPageFinished(view, url);
			}
			
			
		});

		
		repwd_return.setOnClickListener(new View.OnClickListener()//返回事件
		{
			@Override
			public void onClick(View v) {
				
				// With no history left, goBack does nothing and the current page stays.
				webView.goBack();
			}
	
		});
		
		repwd_exit.setOnClickListener(new View.OnClickListener()//退出事件
		{
			@Override
			public void onClick(View v) {
				
				FindPWD_Web.this.finish();
			}
	
		});
		
		
		
	}
	
	/**
	 * 重写返回键监听
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			webView.goBack();
		}
		// Every key release is consumed, not just back, so the back key never closes the activity;
		// leaving goes through repwd_exit.
		return true;
	}
	/**
	 * 退出监听
	 */
	@Override
	protected void onDestroy() {
		
		
		super.onDestroy();
	}
	/**
	 * 暂停监听
	 */
	@Override
	protected void onPause() 
	{
		
		super.onPause();
	}
	
	
	
}
