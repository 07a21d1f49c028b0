/*
 * Groups the app, partner and seller identifiers and a private/public key pair as static string
 * constants for other code to read.
 */
package com.gs.util;

public final class Keys {
	/**
	 * As compile-time constants, these values are inlined into any class that uses them.
	 */
	public static final String APPID = "YOUR_APP_ID";
	// 合作身份者id
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

	// 收款账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

	// 商户私钥
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";

	// 公钥
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

}
