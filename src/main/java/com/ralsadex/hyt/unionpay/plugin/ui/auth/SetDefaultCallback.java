package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

/** The answer to making a card the default: as for an unbind, the cards are fetched again and the page redrawn. */
final class SetDefaultCallback extends BindResultCallback {
	SetDefaultCallback(CardInfoView cardView, Context context, View view) {
		// All the handling is BindResultCallback's.
		super(cardView, context, view);
	}
}
