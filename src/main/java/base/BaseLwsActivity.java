/*
 * Adds a reusable loading dialog and makes the title bar's right-side view open the customer
 * service screen. Subclasses call showProgressMum before a request and hideProgressMum when it
 * ends.
 */
package base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branevel.liwushuo.csa.CustomerServicesActivity;

/**
 * 任务与提现页面: 加载框, 标题栏右侧进入客服
 */
public class BaseLwsActivity extends BaseActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rightImage is package-private, reachable here because this class shares the package with
        // NavigationBar.
        navigationBar.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseLwsActivity.this, CustomerServicesActivity.class));
            }
        });
    }

    public void showProgressMum() {
        // Created on the first show and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void hideProgressMum() {
        // Does nothing if the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
