/*
 * Image view that keeps a fixed ratio between its sides by overriding only the measure step. The
 * constructors just forward to the base class.
 */
package cyneno.acueducto.com.co.cyneno.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first so that getMeasuredWidth holds this pass's width. Integer
        // division applies, so a width of 301 gives a height of 301 + 150 = 451.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is one and a half times the measured width
        setMeasuredDimension (getMeasuredWidth(), getMeasuredWidth() + (getMeasuredWidth() / 2));
    }
}
