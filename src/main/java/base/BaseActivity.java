/*
 * Gives each page a shared top title bar and puts the page's own layout into a frame below it.
 * onCreate installs the base layout first, and after that the two setContentView overrides insert
 * content into that frame while setTitle also writes the bar.
 */
package base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.branevel.R;

/**
 * 带标题栏的页面, setContentView 的内容放在标题栏下面
 */
public class BaseActivity extends AppCompatActivity {
    protected NavigationBar navigationBar;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent version on purpose; the overrides below need contentLayout, which is
        // only set on the next line.
        super.setContentView(R.layout.activity_base);
        contentLayout = findViewById(R.id.base_content);
        // Built after the base layout is inflated, because the bar looks up its views in it.
        navigationBar = new NavigationBar(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears earlier content so a second call replaces the page instead of stacking on it.
        contentLayout.removeAllViews();
        // Inflating with attachToRoot true adds the layout straight into the frame and keeps its
        // layout params.
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null title becomes the text "null" through String.valueOf.
        navigationBar.setTitle(String.valueOf(title));
    }
}
