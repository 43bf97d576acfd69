/*
 * Gives screens a white-titled toolbar whose back arrow closes the activity, with each subclass's
 * own layout placed beneath it. The subclass supplies the title and layout through the two
 * abstract methods, which onCreate reads once.
 */
package com.pelvania.speed.base.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvania.speed.R;

public abstract class BaseBackActivity extends BaseActivity {

    protected FrameLayout contentStub;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_back_activity_layout);
        initViews();
    }

    private void initViews() {
        contentStub = findViewById(R.id.base_back_activity_layout_stub);
        toolbar = findViewById(R.id.base_back_activity_layout_toolbar);
        // Passing contentStub as the parent attaches the subclass layout to it, so its root layout
        // params are applied inside the stub.
        getLayoutInflater().inflate(getContentLayoutId(), contentStub);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // The toolbar must become the support action bar before getSupportActionBar is used below,
        // or that call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getTitleResId must return a string resource id, because setTitle(int) looks the value up
        // as a resource.
        getSupportActionBar().setTitle(getTitleResId());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract int getTitleResId();

    protected abstract int getContentLayoutId();
}
