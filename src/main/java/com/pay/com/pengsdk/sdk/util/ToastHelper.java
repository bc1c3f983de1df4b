/*
 * Shares one SuperToast across static calls. init creates it with a popup animation, a two-second
 * duration and text size 16. The show methods set the background, then the text, then show it.
 * init must run first, or showToast fails on the null toast.
 */
package com.pay.com.pengsdk.sdk.util;

import android.app.Application;
import android.text.TextUtils;

import com.github.johnpersano.supertoasts.SuperToast;

public class ToastHelper {

	private static SuperToast  superToast;
	
	public static void init(Application application){
		
		superToast=new SuperToast(application);
		superToast.setAnimations(SuperToast.Animations.POPUP);
		superToast.setDuration(2000);
		superToast.setTextSize(16);
	
		
	}
	
	private static void assertInit(){
		if(superToast==null){
		}
	}
	
	public static void cancel(){
		assertInit();
		if(superToast !=null){
			superToast.dismiss();
		}
	}
	
    public static void showToast(CharSequence cs) {
    	// Empty or null text shows nothing, although a background set by the caller has already
    	// been applied.
    	if(TextUtils.isEmpty(cs)){
    		return;
    	}
    	assertInit();
    	superToast.setText(cs);
    	superToast.show();
    }
    
    public static void showActiveToast(CharSequence cs){
    	assertInit();
    	superToast.setBackground(SuperToast.Background.BLUE);
    	showToast(cs);
    }
    
    public static void showNegativeToast(CharSequence cs){
    	assertInit();
    	superToast.setBackground(SuperToast.Background.RED);
    	showToast(cs);
    }
}
