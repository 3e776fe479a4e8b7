/*
 * A dialog in the Cate_Dialog style that shows the loading layout, closes on Back and can be set
 * to leave the screen behind it undimmed.
 */
package com.obrofen.financeseller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obrofen.financeseller.R;

public class LoadingDialog extends Dialog {
		
	public LoadingDialog(Context context) {
		super(context, R.style.Cate_Dialog);
		setContentView(R.layout.loading);
	}

	/**设置无灰色背景*/
	public void setGroundNoBlack(){
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Clears only the dim flag and keeps the other window flags.
		p.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND ;
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// After dismissing, the key still goes on to the default handling.
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
}
