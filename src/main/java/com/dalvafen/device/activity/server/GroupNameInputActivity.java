/*
 * Collects the name of a camera group. The group is either new, with channels just picked in
 * GroupChannelSelectActivity, or an existing group opened by UID in manage mode. initGroupData
 * builds the starting GroupSetupInfo, and typing is limited by StringLengthUtils with a limit of
 * 30. The title button trims the name, stores it in groupInfo and calls the inherited
 * checkIpcDevice. In manage mode, a row leads back to GroupChannelSelectActivity with the same
 * groupInfo, which switches that screen to channel editing.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.AddGroup2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.utils.StringLengthUtils;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupNameInputActivity extends AddGroup2ServerActivity implements TextWatcher {

    @BindView(R2.id.common_tile_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.group_name_edt)
    EditText mGroupNameEdt;

    @BindView(R2.id.group_manager_ll)
    LinearLayout mGroupManagerLl;
    @BindView(R2.id.group_manager_tv)
    TextView mGroupManagerTv;
    @BindView(R2.id.clear_iv)
    ImageView mClearIv;

    /**
     * A GroupSetupInfo extra means the add flow. Anything else is treated as an existing group
     * found through the uid_key extra, whose name, group id and camera ids are copied into a new
     * GroupSetupInfo. A group without a camera list gets an empty id list.
     */
    private void initGroupData() {
        Object object = getIntent().getSerializableExtra("intent_group_setup_info");
        if (object instanceof GroupSetupInfo){
            groupInfo = (GroupSetupInfo) object;
        } else { // 编辑（管理）状态下
            String uid = getIntent().getStringExtra("uid_key");
            DeviceGroupInfo info = DeviceGroupManager.getInstance().getWrapper(uid).getGroupInfo();
            List<Long> idList = new ArrayList<>();
            List<CameraInfo> list = info.getCameralist();
            if (list != null) {
                for (CameraInfo subInfo : list) {
                    idList.add(subInfo.getCamera_id());
                }
            }
            groupInfo = new GroupSetupInfo();
            groupInfo.setGroupName(info.getName());
            groupInfo.setGroupId(info.getGroup_id());
            groupInfo.setIdList(idList);
            info.getName();
            editMode = true;
        }
    }

    /**
     * 初始化布局
     */
    private void initViews(){
        setBackButton();
        mCommonTitleRightTv.setText(ResourceIds.SAVE);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        // In edit mode, the saved name is prefilled with the cursor at its end and the
        // manage-channels row is shown. In add mode, the field just takes focus.
        if (editMode){
            mCommonTitleTv.setText(ResourceIds.GROUP_EDIT_TITLE);
            mPromptTv.setText(ResourceIds.GROUP_EDIT_PROMPT);
            mGroupNameEdt.setText(groupInfo.getGroupName());
            mGroupNameEdt.setSelection(groupInfo.getGroupName().length());
            mGroupManagerTv.setText(ResourceIds.GROUP_MANAGE_CHANNELS);
            mGroupManagerLl.setVisibility(View.VISIBLE);
            // 解决在RTL模式下个别图标方向不一致的问题
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                    View.LAYOUT_DIRECTION_RTL){
                findViewById(R.id.arrow_iv).setRotation(180);
            }
        } else {
            mCommonTitleTv.setText(ResourceIds.GROUP_ADD_TITLE);
            mPromptTv.setText(ResourceIds.GROUP_ADD_PROMPT);
            mGroupNameEdt.requestFocus();
        }
        // Added last, so prefilling the name in edit mode does not pass through the length filter
        // or the clear-icon toggle.
        mGroupNameEdt.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_name_input;
    }

    @Override
    protected void init() {
        // Both modes reach checkIpcDevice from this screen, so the handler and task manager are
        // prepared before the group data is read.
        super.init();
        getDefaultHandler();
        initTaskManager(DeviceSetupType.GROUP);
        initGroupData();
        initViews();
    }

    /**
     * Passes the current groupInfo on, so GroupChannelSelectActivity finds the extra and opens in
     * edit mode with these channels ticked.
     */
    @OnClick(R2.id.group_manager_ll)
    public void onGroupManageClicked(){
        if (exiting){
            return;
        }
        Intent intent = new Intent(this, GroupChannelSelectActivity.class);
        intent.putExtra("intent_group_setup_info", groupInfo);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when leaving the screen, but only while the name field is the active
        // input target.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != manager && manager.isActive(mGroupNameEdt)) {
            manager.hideSoftInputFromWindow(mGroupNameEdt.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * When limitLength returns a shortened text, it replaces the field and the cursor goes where
     * the helper says; setText triggers this watcher again with the new text. A null result leaves
     * the typed text as it is.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        StringLengthUtils.FilteredText filteredText = StringLengthUtils.limitLength(s.toString(), start, before,
                count, 30);
        if (null != filteredText) {
            String text = filteredText.toString();
            mGroupNameEdt.setText(text);
            mGroupNameEdt.setSelection(filteredText.getCursorPosition());
        }
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onCompleteClicked(){
        if (exiting){
            return;
        }

        // For example, "  Home " is written back as "Home" with the cursor at 4. An empty name is
        // still stored and passed on.
        String groupName = mGroupNameEdt.getText().toString().trim();
        mGroupNameEdt.setText(groupName);
        if(!TextUtils.isEmpty(groupName)){
            mGroupNameEdt.setSelection(groupName.length());
        }

        groupInfo.setGroupName(groupName);
        checkIpcDevice();
    }

    /**
     * Shows the clear icon only while the field has text; onClearClicked relies on this to hide it
     * after emptying the field.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mGroupNameEdt.getText().length() > 0){
            mClearIv.setVisibility(View.VISIBLE);
        } else {
            mClearIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.clear_iv)
    public void onClearClicked(){
        mGroupNameEdt.setText("");
    }

}
