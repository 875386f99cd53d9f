/*
 * Names the supported ad platforms as string constants. Each value comes from a call to
 * XpJni.oOoOo00Oo0Oo rather than from a literal in the source.
 */
package com.galrelia.sdk.ad.ads;

import com.welvinix.sdk.XpJni;

/**
 * 广告平台
 */
public interface AdConfig$AdvType {
	 /**
	  * Interface fields are implicitly public static final, so each call runs once when the
	  * interface is initialised, not on every read.
	  */
	 String YLH = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String CSJ = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String KS = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String HW = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String MI = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String VIVO = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String UC = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String OPPO = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	 String HONOR = XpJni.oOoOo00Oo0Oo(new byte[]{},
			new byte[]{});


	



	String APPLOVIN = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
}
