/**
 * Stand-in for infideap drawer-behavior's AdvanceDrawerLayout (not served): a DrawerLayout that, for the gravities
 * passed to useCustomBehavior, shrinks the content a little while that drawer slides open.
 */
package com.infideap.drawerbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashSet;
import java.util.Set;

public class AdvanceDrawerLayout extends DrawerLayout {
    private final Set<Integer> customGravities = new HashSet<>();

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                int gravity = ((LayoutParams) drawerView.getLayoutParams()).gravity;
                gravity = GravityCompat.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
                if (!customGravities.contains(gravity) || getChildCount() == 0) return;
                View content = getChildAt(0);
                float scale = 1f - 0.1f * slideOffset;
                content.setScaleX(scale);
                content.setScaleY(scale);
            }
        });
    }

    public void useCustomBehavior(int gravity) {
        customGravities.add(GravityCompat.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
