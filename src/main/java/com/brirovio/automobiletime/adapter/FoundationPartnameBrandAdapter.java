package com.brirovio.automobiletime.adapter;

import android.app.Activity;

import com.brirovio.automobiletime.entity.PartnameTypeInfoList;

import java.util.List;

/**
 * 部件品牌列表 (按拼音首字母分组): the same letter headers and items as the car brand list.
 */
public class FoundationPartnameBrandAdapter extends FoundationCarTypeAdapter {

    public FoundationPartnameBrandAdapter(Activity activity, List<PartnameTypeInfoList> groups, int type) {
        super(activity, groups, type);
    }
}
