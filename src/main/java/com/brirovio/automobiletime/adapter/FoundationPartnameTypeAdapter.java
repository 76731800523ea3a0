package com.brirovio.automobiletime.adapter;

import android.app.Activity;

import com.brirovio.automobiletime.entity.PartnameTypeInfoList;

import java.util.List;

/**
 * The part type list: each group name as a header row followed by its children. Tapping a child
 * broadcasts type "0" with its name, id and parent_id.
 */
public class FoundationPartnameTypeAdapter extends FoundationCarTypeAdapter {

    public FoundationPartnameTypeAdapter(Activity activity, List<PartnameTypeInfoList> groups) {
        super(activity, groups, 0);
    }
}
