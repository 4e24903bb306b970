/*
 * Moves a child opposite to the app bar's top offset whenever any AppBarLayout sibling changes.
 */
package extras;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public final class FooterTranslationBehavior extends CoordinatorLayout.Behavior {

    @Override
    public final boolean onDependentViewChanged( CoordinatorLayout parent, View child, View dependency ) {
        // An app bar top of -120 gives translationY 120, pushing the child down by the same
        // amount.
        child.setTranslationY(-dependency.getTop());
        return true;
    }

    @Override
    public final boolean layoutDependsOn( CoordinatorLayout parent, View child, View dependency ) {
        return dependency instanceof AppBarLayout;

    }
}
