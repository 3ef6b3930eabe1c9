package net.jalvaria.util.logdisplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import net.jalvaria.util.R;

/**
 * The in-app log viewer: every line logged through net.jalvaria.util.log.Log, filtered and
 * searched with the widgets that LogConfigViewController binds to the saved LogConfig.
 */
public class ShowLogActivity extends Activity {
    private LogConfig mConfig;
    private LogConfigViewController mViewController;
    private LogAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_log_activity);
        mConfig = new LogConfig(this);
        mConfig.load();
        mViewController = new LogConfigViewController(this, mConfig);
        mViewController.initialize();
        mAdapter = new LogAdapter(this, mConfig);
        ((ListView) findViewById(R.id.log_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        mAdapter.destroy();
        mViewController.destroy();
        super.onDestroy();
    }
}
