// Stand-in for SwitchIconView of the zagum switch-icon library (not served here): an ImageView
// that shows its icon fully when enabled and faded when disabled.
package com.github.zagum.switchicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SwitchIconView extends ImageView {
    public SwitchIconView(Context context) {
        super(context);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconEnabled(boolean enabled) {
        setAlpha(enabled ? 1f : 0.3f);
    }
}
