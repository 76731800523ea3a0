package com.brirovio.automobiletime.adapter;

import android.app.Activity;

import com.brirovio.automobiletime.entity.PartnameTypeInfoList;

import java.util.List;

/**
 * The part brand list, grouped by the first letter of the pinyin: the same letter headers and
 * items as the car brand list.
 */
public class FoundationPartnameBrandAdapter extends FoundationCarTypeAdapter {

    public FoundationPartnameBrandAdapter(Activity activity, List<PartnameTypeInfoList> groups, int type) {
        super(activity, groups, type);
    }
}
