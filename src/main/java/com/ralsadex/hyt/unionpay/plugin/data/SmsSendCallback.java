package com.ralsadex.hyt.unionpay.plugin.data;

/** What DataManager holds to be told of an SMS code sent; nothing in the plugin calls it yet. */
public interface SmsSendCallback {
}
