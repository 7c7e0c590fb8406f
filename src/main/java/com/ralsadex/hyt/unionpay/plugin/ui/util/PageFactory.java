package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.content.Context;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.FlipperPage;

import java.util.HashMap;
import java.util.Map;

/**
 * The flipper's pages, one per name, created on first use (with their content view) by the class
 * registered for the name, whose constructor takes (Context, ViewFlipper). A registered class that
 * the build does not hold yet gives no page (null).
 */
public final class PageFactory {
	/** The page last handed out: the one being brought to the front. */
	public static FlipperPage currentPage;
	private static final PageFactory instance = new PageFactory();
	private static final Map<String, String> CLASSES = new HashMap<String, String>();
	static {
		CLASSES.put("AuthpayStep1View", "AuthPayStep1View");
		CLASSES.put("AuthpayStep2View", "AuthPayStep2View");
		CLASSES.put("SupportBankView", "SupportBankView");
		CLASSES.put("FastPayStep1View", "FastPayLoginView");
		CLASSES.put("FastPayStep2View", "FastPayStep2View");
		CLASSES.put("AddBankCardStep1View", "AddBankCardStep1View");
		CLASSES.put("AddBankCardStep2View", "AddBankCardStep2View");
		CLASSES.put("UsrMngStep1View", "UsrMngStep1View");
		CLASSES.put("UsrMngCardMngStep1View", "ExpandController");
		CLASSES.put("UsrMngPassResetStep1View", "PassResetView");
		CLASSES.put("UsrMngPassResetStep2View", "PassResetStep2View");
	}
	private final Map<String, FlipperPage> pages = new HashMap<String, FlipperPage>();
	private Context context;
	private ViewFlipper flipper;

	private PageFactory() {
	}

	public static PageFactory getInstance() {
		return instance;
	}

	/** The page of this name in this flipper; a new flipper (a new payment) starts with no pages. */
	public static FlipperPage getPage(Context context, ViewFlipper flipper, String name) {
		synchronized (instance) {
			// Pages keep the flipper and context they were built with, so a different flipper
			// drops every cached page.
			if (flipper != instance.flipper) {
				instance.pages.clear();
				instance.flipper = flipper;
				instance.context = context;
			}
			FlipperPage page = instance.pages.get(name);
			if (page == null) {
				try {
					// The name is a key, not always the class: "FastPayStep1View" builds
					// FastPayLoginView. An unregistered name looks for a class named "null", which
					// cannot exist, so it also gives null.
					page = (FlipperPage) Class.forName(FlipperPage.class.getPackageName() + "." + CLASSES.get(name))
							.getConstructor(Context.class, ViewFlipper.class).newInstance(context, flipper);
				} catch (ClassNotFoundException e) {
					// Nothing is cached or made current here, so the next call tries again.
					return null;
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				// The content view is built once, here. A page reused from the map keeps its
				// views, and callers go straight to onCreate.
				page.getContentView();
				instance.pages.put(name, page);
			}
			currentPage = page;
			return page;
		}
	}

	/** Has the server send the fast-pay user's cards again, answered to the handler (a BankInfoResponse). */
	public void request(ResponseHandler handler) {
		// Uses the context passed with the flipper in the latest getPage.
		new CardBindTask(context, handler).fetchBankInfo(false);
	}
}
