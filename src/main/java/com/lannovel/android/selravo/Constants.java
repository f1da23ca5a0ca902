/*
 * Holds the fixed lookup from city id to the selected-city drawable, filled once when the class
 * loads.
 */
package com.lannovel.android.selravo;

import java.util.HashMap;

public class Constants {
    /**
     * Several ids share one drawable: five ids map to the delhi drawable and three to the thane
     * drawable.
     */
    private static HashMap<Long, Integer> cityDrawables = new HashMap<>();
    public interface Deeplink {
    }

    public interface LANGUAGE {

    }

    public interface AD {

    }

    static {
        cityDrawables.put(22l, R.drawable.ic_city_selected_ahmedabad);
        cityDrawables.put(23l, R.drawable.ic_city_selected_bangalore);
        cityDrawables.put(25l, R.drawable.ic_city_selected_chennai);
        cityDrawables.put(27l, R.drawable.ic_city_selected_delhi);
        cityDrawables.put(121001l, R.drawable.ic_city_selected_delhi);
        cityDrawables.put(201002l, R.drawable.ic_city_selected_delhi);
        cityDrawables.put(132222l, R.drawable.ic_city_selected_delhi);
        cityDrawables.put(28l, R.drawable.ic_city_selected_hyderabad);
        cityDrawables.put(31l, R.drawable.ic_city_selected_thane);
        cityDrawables.put(400701l, R.drawable.ic_city_selected_thane);
        cityDrawables.put(201301l, R.drawable.ic_city_selected_delhi);
        cityDrawables.put(33l, R.drawable.ic_city_selected_pune);
        cityDrawables.put(400601l, R.drawable.ic_city_selected_thane);
    }

    /**
     * Checking containsKey first avoids unboxing a null Integer. For example, 121001 returns the
     * delhi drawable, while an unknown id such as 99 falls back to the ahmedabad drawable, the
     * same result as id 22.
     */
    public static int getCityDrawable(long cityId) {
        if (cityDrawables.containsKey(cityId))
            return cityDrawables.get(cityId);
        return R.drawable.ic_city_selected_ahmedabad;
    }
}
