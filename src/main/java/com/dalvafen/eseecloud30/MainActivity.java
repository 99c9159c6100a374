/*
 * Shows the stored push token in an editable field and offers five buttons, each of which opens
 * another screen by passing a fixed route string to Router. ButterKnife fills the field and wires
 * the click handlers, so the bind call must come after setContentView and before the field is
 * read.
 */
package com.dalvafen.eseecloud30;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alliance.suraksha.R;
import com.chenenyu.router.Router;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.cache.PreferenceStore;

public class MainActivity extends CommonActivity {
    @BindView(R.id.push_token_edt)
    EditText pushTokenEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Shows whatever PreferenceStore holds for the push token; this runs only at creation, so
        // later changes to the token do not appear.
        pushTokenEdt.setText(PreferenceStore.getInstance().getPushToken());
    }

    /**
     * The handlers and the field are package-private so MainActivity_ViewBinding, in the same
     * package, can reach them directly.
     */
    @OnClick(R.id.test)
    void onClickTest(View view) {
        Router.build("com.bradelor.moduleperson.personInfomationActivity").go(this);
    }

    @OnClick(R.id.album)
    void onClickAlbum(View view) {
        Router.build("com.bradelor.moduleperson.activity.nativeResourcesActivity").go(this);
    }

    @OnClick(R.id.person)
    void onClickPerson(View view) {
        Router.build("com.bradelor.moduleperson.activity.personInformationActivity").go(this);
    }

    @OnClick(R.id.login_act)
    void onClickLogin(View view) {
        Router.build("com.dalvafen.modulelogin.business.MainLoginActivity").go(this);
    }

    @OnClick(R.id.alert)
    void onClickAlert(View view) {
        Router.build("com.bradelor.moduleperson.activity.MessageAlertActivity").go(this);
    }
}
