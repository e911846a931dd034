package com.calbevik.app.android.settingtool.sia.frontend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The home screen's two panes, one above the other. The weight is the first pane's share of the
 * height, from 0 to 1; a drag that no child takes moves the split to it.
 */
public class HomeScreen extends LinearLayout {

    public HomeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private LayoutParams paneParams(int index) {
        return (LayoutParams) getChildAt(index).getLayoutParams();
    }

    public float getWeight() {
        return paneParams(0).weight / (paneParams(0).weight + paneParams(1).weight);
    }

    public void setWeight(float weight) {
        paneParams(0).weight = weight;
        paneParams(1).weight = 1 - weight;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getHeight() > 0)
            setWeight(Math.max(0, Math.min(1, event.getY() / getHeight())));
        return true;
    }
}
