package com.obrofen.financeseller.workstation;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.KeyV;

import java.util.List;

/**
 * The "my assets" grid: the same KeyV cells as MyProgressAdapter.
 */
public class MyAssetsAdapter extends MyProgressAdapter {

    public MyAssetsAdapter(Context context, List<KeyV> myAssetsList) {
        super(context, myAssetsList);
    }
}
