package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * The contact-us tab of the home screen (the JingMai ODM style): the e-mail address, phone number
 * and Facebook page from the ODM configuration. Tapping one opens the mail app, the dialler or the
 * browser; a missing entry is hidden.
 */
public class X35ContactUsFragment extends BaseMVPFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_fragment_contact_us;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    /** The configured contacts, null when the style is not configured. */
    static JAMe.JingMaiStyleBean getContacts() {
        JAODMManager manager = JAODMManager.mJAODMManager;
        JAMe me = manager == null ? null : manager.getJaMe();
        return me == null ? null : me.getJingMaiStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.contact_us_title_tv);
        title.setText(ResourceIds.CONTACT_US);
        JAMe.JingMaiStyleBean contacts = getContacts();
        String email = contacts == null ? null : contacts.getEmail();
        String phone = contacts == null ? null : contacts.getPhone();
        String facebook = contacts == null ? null : contacts.getFacebookUrl();
        bindRow(view.findViewById(R.id.contact_us_email_tv), email,
                email == null ? null : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        bindRow(view.findViewById(R.id.contact_us_phone_tv), phone,
                phone == null ? null : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        bindRow(view.findViewById(R.id.contact_us_facebook_tv), facebook,
                facebook == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(facebook)));
    }

    private void bindRow(TextView row, String text, Intent intent) {
        if (TextUtils.isEmpty(text)) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        row.setText(text);
        row.setOnClickListener(v -> {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToastShort(text);
            }
        });
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        TabPageToasts.show(getContext(), text, longToast, -1);
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        TabPageToasts.show(getContext(), text, longToast, gravity);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        TabPageToasts.show(getContext(), resId, longToast);
    }

    @Override
    public void showToastResShort(int resId) {
        TabPageToasts.show(getContext(), resId, false);
    }

    @Override
    public void showToastShort(String text) {
        TabPageToasts.show(getContext(), text, false, -1);
    }
}
