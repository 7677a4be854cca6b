package com.ixdania.cartoon.wxapi;

/**
 * 微信支付回调页
 */

public class WXPayEntryActivity extends EntryActivity {

}
