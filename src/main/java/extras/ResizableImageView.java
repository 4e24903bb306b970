/*
 * An image view that, when given a positive height ratio, takes its width from the measure spec
 * and sets its height to width times ratio. Otherwise it measures normally.
 */
package extras;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ResizableImageView extends AppCompatImageView {

    private double heightRatio;

    public ResizableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    public void setHeightRatio(double ratio) {
        // Layout is requested only on a real change.
        if(ratio != heightRatio)  {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // The default ratio 0 or any negative ratio falls back to normal measuring.
        if(heightRatio > 0.0) {
            // set the image views size
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 400 and ratio 0.75 give height 300; fractions are truncated.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
