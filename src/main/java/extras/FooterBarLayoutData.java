/*
 * A FrameLayout that CoordinatorLayout pairs with FooterTranslationBehavior by default, so it
 * follows the app bar's vertical movement without declaring a behavior in layout XML.
 */
package extras;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The annotation is read when no other behavior is set on the view's layout params.
 */
@CoordinatorLayout.DefaultBehavior(FooterTranslationBehavior.class)
public class FooterBarLayoutData extends FrameLayout {

    public FooterBarLayoutData( Context context, @Nullable AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
    }

    public FooterBarLayoutData( Context context, @Nullable AttributeSet attrs ) {
        super(context, attrs);
    }

    public FooterBarLayoutData( Context context ) {
        super(context);
    }

}
