/*
 * Hosts HomeFragment in main_container and implements the main view contract. The presenter
 * arrives through setPresenter, load start and complete do nothing, an error shows as a short
 * toast, and each important message opens its own dialog.
 */
package com.elrevan.sytalor.app.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.obtaza.modellib.thrift.message.ImportantMessage;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.home.HomeFragment;
import com.elrevan.sytalor.app.view.AxfAlertDialog;

import java.util.List;

/**
 * The main screen of the newer screens, the home tab (HomeFragment): a sign-in lands here and
 * "back to home" comes back here (CLEAR_TOP | SINGLE_TOP). As the main view it shows each
 * important message its presenter delivers.
 */
public class MainActivity extends AppCompatActivity implements IMainContract.IMainView {

    IMainContract.IMainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_main_activity);
        // The fragment is added only on first creation; after a recreate the fragment manager
        // restores the existing HomeFragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new HomeFragment()).commit();
        }
    }

    @Override
    public void setPresenter(IMainContract.IMainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadComplete() {
    }

    @Override
    public void loadError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getImportantMessageSuccess(List<ImportantMessage> importantMessageList) {
        // Example: three messages open three dialogs at once, stacked one over another; each
        // button dismisses only the dialog it belongs to.
        for (ImportantMessage message : importantMessageList) {
            final AxfAlertDialog dialog = new AxfAlertDialog(this);
            dialog.setTitle(message.title);
            dialog.setMessage(message.content);
            dialog.setPositiveButton(getString(R.string.third_i_know), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
