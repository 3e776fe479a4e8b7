package com.obrofen.financeseller.imageup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obrofen.financeseller.R;

/**
 * Bottom sheet with the buttons open_camera, select_photo and cancel; the caller looks them up and
 * handles their clicks.
 */
public class SelectPhotoDialog extends Dialog {

    public SelectPhotoDialog(Context context) {
        super(context, R.style.Cate_Dialog);
        setContentView(R.layout.goodsupdate_dialog_take_photo);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
