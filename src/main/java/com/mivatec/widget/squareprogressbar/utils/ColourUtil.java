/*
 * Supplies ten platform holo colour resource ids, refilled into one shared static list on each
 * call.
 */
package com.mivatec.widget.squareprogressbar.utils;

import java.util.ArrayList;

public class ColourUtil {
    /**
     * Every call returns this same instance, so a list kept from an earlier call is cleared and
     * refilled by the next; entries are resource ids, not colour values.
     */
    static ArrayList<Integer> colourArray=new ArrayList<Integer>();

    public static ArrayList<Integer> getColourArray(){
        colourArray.clear();
        colourArray.add(android.R.color.holo_blue_bright);
        colourArray.add(android.R.color.holo_blue_dark);
        colourArray.add(android.R.color.holo_blue_light);
        colourArray.add(android.R.color.holo_green_dark);
        colourArray.add(android.R.color.holo_green_light);
        colourArray.add(android.R.color.holo_orange_dark);
        colourArray.add(android.R.color.holo_orange_light);
        colourArray.add(android.R.color.holo_purple);
        colourArray.add(android.R.color.holo_red_dark);
        colourArray.add(android.R.color.holo_red_light);
        return colourArray;
    }
}
