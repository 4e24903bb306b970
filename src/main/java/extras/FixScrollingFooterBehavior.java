/*
 * Keeps the scrolling child's bottom padding equal to how far the attached app bar can still
 * collapse, then re-lays the child out. The padding is set as the app bar moves, alongside the
 * standard scrolling-view positioning from the parent behavior.
 */
package extras;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FixScrollingFooterBehavior
        extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    @SuppressWarnings("unused")
    public FixScrollingFooterBehavior() {
    }

    @SuppressWarnings("unused")
    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(appBarLayout == null)
        {
            // The first dependency is cast and cached, so it must be an AppBarLayout; later calls
            // reuse it.
            appBarLayout = (AppBarLayout) dependency;

        }
        boolean boolViewChanged = super.onDependentViewChanged(parent, child, dependency);
        boolean paddingChanged = false;
        // For example, a scroll range of 200 with top 0 gives padding 200, and top -200 (fully
        // collapsed) gives 0.
        int expandedPaddingBottom = (appBarLayout.getTotalScrollRange() + appBarLayout.getTop());

        if (expandedPaddingBottom != child.getPaddingBottom() )  {
            paddingChanged = true;
        }


        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), expandedPaddingBottom);
            child.requestLayout();
        }
        // Returns true if either this padding or the parent behavior changed the child.
        return paddingChanged || boolViewChanged;
    }
}
