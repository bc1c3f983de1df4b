/*
 * Fetches a resource by id from a Context in the form named by a ResType. It returns the result as
 * Object, which the caller casts to the type it expects.
 */
package com.mivatec.views;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {

	public static Object loadRes(ResType type, Context context, int id) 
	{
		Object obj = null;
		// A null context or an id below 1 returns null without any resource lookup.
		if(context == null || id < 1)
		{
			return obj;
		}
		
		// Primitive results are boxed: for example, Dimension gives a Float and DimensionPixelSize
		// gives an Integer. A type with no case below leaves obj null.
		switch (type)
		{
		case Animation:
			obj = AnimationUtils.loadAnimation(context, id);
			break;
		case Boolean:
			obj = context.getResources().getBoolean(id);
			break;
		case Color:
			obj = context.getResources().getColor(id);
			break;
		case ColorStateList:
			obj = context.getResources().getColorStateList(id);
			break;
		case Dimension:
			obj = context.getResources().getDimension(id);
			break;
		case DimensionPixelOffset:
			obj = context.getResources().getDimensionPixelOffset(id);
			break;
		case DimensionPixelSize:
			obj = context.getResources().getDimensionPixelSize(id);
			break;
		case Drawable:
			obj = context.getResources().getDrawable(id);
			break;
		case Integer:
			obj = context.getResources().getInteger(id);
			break;
		case IntArray:
			obj = context.getResources().getIntArray(id);
			break;
		case Movie:
			obj = context.getResources().getMovie(id);
			break;
		case String:
			obj = context.getResources().getString(id);
			break;
		case StringArray:
			obj = context.getResources().getStringArray(id);
			break;
		case Text:
			obj = context.getResources().getText(id);
			break;
		case TextArray:
			obj = context.getResources().getTextArray(id);
			break;
		case Xml:
			obj = context.getResources().getXml(id);
			break;
		}
		
		return obj;
	}
}
