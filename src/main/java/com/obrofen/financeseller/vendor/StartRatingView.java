/*
 * A horizontal row of five star images that all start dimmed. setRate lights the first few and
 * dims the rest. It finds the stars by child index, so the row relies on holding exactly these
 * images in order.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Utils;

public class StartRatingView extends LinearLayout {

    /**
     * Used by both the building loop and setRate, so the number of stars created always matches
     * the number setRate walks.
     */
    private static final int DEFAULT_START_NUMS = 5;

    /**
     * Only this constructor calls init. The other two chain into it, so the stars are built
     * exactly once on every construction path.
     */
    public StartRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public StartRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartRatingView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // 添加五个未点亮的星星图片
        for (int i = 0; i < DEFAULT_START_NUMS; i++) {
            ImageView image = new ImageView(context);
            LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every star has the same start margin, including the first, and each is centred
            // vertically in the row.
            param.setMarginStart(Utils.dp2px(context, 5));
            param.gravity = Gravity.CENTER_VERTICAL;
            image.setLayoutParams(param);
            image.setImageResource(R.drawable.icon_star_unenable);
            addView(image);
        }
    }

    /**
     * Lights the first rate stars and dims the rest, so rate 2 gives two lit stars. Zero or a
     * negative rate dims all stars.
     */
    public void setRate(int rate) {
        // A rate above five lights all five stars, because the loop stops at DEFAULT_START_NUMS
        // whatever rate is passed in.
        for (int i = 0; i < DEFAULT_START_NUMS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rate ? R.drawable.icon_star_enable : R.drawable.icon_star_unenable);
        }
    }
}
