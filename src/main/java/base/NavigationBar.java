/*
 * Wraps the title bar views found in the activity's current layout: title text, a right-side view
 * and a back button that finishes the activity. The activity must already hold a layout with these
 * ids when the bar is built.
 */
package base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.branevel.R;

/**
 * 页面顶部标题栏
 */
public class NavigationBar {
    private final View bar;
    private final TextView title;
    final View rightImage;

    NavigationBar(final Activity activity) {
        bar = activity.findViewById(R.id.nav_bar);
        title = activity.findViewById(R.id.nav_title);
        rightImage = activity.findViewById(R.id.nav_right);
        activity.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    /**
     * GONE takes the bar out of layout, so the content below moves up.
     */
    public void setHidden(boolean hidden) {
        bar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Only makes the right view visible; its image comes from the layout.
     */
    public void setRightImageDrawable() {
        rightImage.setVisibility(View.VISIBLE);
    }
}
