/*
 * Profile tab: it shows the user's avatar, nickname and look count, and lets the user edit them or
 * earn more counts. User info loads in doBusiness and again each time the tab is unhidden, because
 * MainActivity hides and shows tabs instead of recreating them. An avatar change runs from
 * uploadPic through onActivityResult to the upload presenter, then uploadPicSuccess saves the
 * returned path as the head photo. The nickname is edited in place by switching the field's
 * focusability; losing focus submits it. Sharing to WEIXIN asks the server to add a count, and
 * mLookNum mirrors the count shown on screen. Every request sends the stored "memberId".
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorlalix.information.agreement.ServiceAgreementActivity;
import com.lorlalix.information.base.BaseFragment;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.bean.LookNumBean;
import com.lorlalix.information.bean.UploadPicBean;
import com.lorlalix.information.bean.UserInfoBean;
import com.lorlalix.information.bean.UserInfoEditBean;
import com.lorlalix.information.edit_look_num.contract.EditLookNumContract;
import com.lorlalix.information.edit_look_num.presenter.EditLookNumPresenter;
import com.lorlalix.information.look_num.contract.LookNumContract;
import com.lorlalix.information.look_num.presenter.LookNumPresenter;
import com.lorlalix.information.my_publish.MyPublishActivity;
import com.lorlalix.information.set.SetActivity;
import com.lorlalix.information.upload_pic.contract.UploadPicContract;
import com.lorlalix.information.upload_pic.presenter.UploadPicPresenter;
import com.lorlalix.information.user_info.contract.UserInfoContract;
import com.lorlalix.information.user_info.presenter.UserInfoPresenter;
import com.lorlalix.information.user_info_edit.contract.UserInfoEditContract;
import com.lorlalix.information.user_info_edit.presenter.UserInfoEditPresenter;
import com.lorlalix.information.utils.GlideEngine;
import com.lorlalix.information.utils.PopupWindowUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment implements LookNumContract.View, EditLookNumContract.View, UploadPicContract.View, UserInfoContract.View, UserInfoEditContract.View {

    /**
     * The host activity kept for presenters, Glide and the input manager; it is set only when
     * getActivity() is non-null in initData.
     */
    private Activity mActivity;

    private RelativeLayout mRlMine;
    private CircleImageView mImgMinePortrait;
    private EditText mEtMineNickname;
    private TextView mTvMineLookNumHint;
    private TextView mTvMineLookNum;
    private TextView mTvMineMyPublish;
    private TextView mTvMineAgreement;
    private TextView mTvMineSet;
    private Button mBtnMineShare;
    private TextView mTvMineShareLimit;

    private LookNumPresenter mLookNumPresenter;
    private EditLookNumPresenter mEditLookNumPresenter;
    private UploadPicPresenter mUploadPicPresenter;
    private UserInfoPresenter mUserInfoPresenter;
    private UserInfoEditPresenter mUserInfoEditPresenter;

    /**
     * Count shown in mTvMineLookNum. Server responses overwrite it, and a successful share reward
     * raises it by one locally.
     */
    private int mLookNum;

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        mRlMine = view.findViewById(R.id.rl_mine);
        mImgMinePortrait = view.findViewById(R.id.img_mine_portrait);
        mEtMineNickname = view.findViewById(R.id.et_mine_nickname);
        mTvMineLookNumHint = view.findViewById(R.id.tv_mine_look_num_hint);
        mTvMineLookNum = view.findViewById(R.id.tv_mine_look_num);
        mTvMineMyPublish = view.findViewById(R.id.tv_mine_my_publish);
        mTvMineAgreement = view.findViewById(R.id.tv_mine_agreement);
        mTvMineSet = view.findViewById(R.id.tv_mine_set);
        mBtnMineShare = view.findViewById(R.id.btn_mine_share);
        mTvMineShareLimit = view.findViewById(R.id.tv_mine_share_limit);
    }

    @Override
    public void initData() {
        // Every presenter below is built with mActivity, so this must run first.
        if (getActivity() != null)
            mActivity = getActivity();

        /*****文字渐变色*****/
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, mTvMineShareLimit.getPaint().getTextSize(),
                Color.parseColor("#5B9AFF"), Color.parseColor("#783CFC"), Shader.TileMode.MIRROR);
        // The vertical gradient runs from y=0 to the text size; MIRROR repeats it back and forth
        // past that height. invalidate() redraws with the new shader.
        mTvMineShareLimit.getPaint().setShader(linearGradient);
        mTvMineShareLimit.invalidate();

        mUserInfoPresenter = new UserInfoPresenter(mActivity, this);
        mUserInfoEditPresenter = new UserInfoEditPresenter(mActivity, this);
        mUploadPicPresenter = new UploadPicPresenter(mActivity, this);
        mEditLookNumPresenter = new EditLookNumPresenter(mActivity, this);
        mLookNumPresenter = new LookNumPresenter(mActivity, this);

        // Losing focus hides the keyboard and submits the trimmed nickname, unless it is empty or
        // equals the placeholder text, in which case the placeholder is put back. Gaining focus
        // shows the keyboard.
        mEtMineNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideInput();
                    String editNickname = mEtMineNickname.getText().toString().trim();
                    if (!StringUtils.isEmpty(editNickname) && !editNickname.equals("请输入昵称"))
                        mUserInfoEditPresenter.userInfoNickEdit(String.valueOf(SPUtil.get(mActivity, "memberId", "")), editNickname);
                    else
                        mEtMineNickname.setText("请输入昵称");
                } else
                    showInput(mEtMineNickname);
            }
        });
    }

    @Override
    public void setListener() {
        mRlMine.setOnClickListener(this);
        mImgMinePortrait.setOnClickListener(this);
        mEtMineNickname.setOnClickListener(this);
        mTvMineLookNumHint.setOnClickListener(this);
        mTvMineLookNum.setOnClickListener(this);
        mTvMineMyPublish.setOnClickListener(this);
        mTvMineAgreement.setOnClickListener(this);
        mTvMineSet.setOnClickListener(this);
        mBtnMineShare.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine:
                // Turning focusability off clears the field's focus, which fires the focus
                // listener above and so submits the nickname.
                if (mEtMineNickname.isFocusable()) {
                    mEtMineNickname.setFocusableInTouchMode(false);
                    mEtMineNickname.setFocusable(false);
                    hideInput();
                }
                break;
            case R.id.img_mine_portrait:
                uploadPic();
                break;
            case R.id.et_mine_nickname:
                // Clears the placeholder (compared with the input_nickname string resource) before
                // editing. The field is then made focusable and focused, and the keyboard is
                // shown.
                if (mEtMineNickname.getText().toString().equals(getString(R.string.input_nickname)))
                    mEtMineNickname.setText("");
                if (!mEtMineNickname.isFocusable()) {
                    mEtMineNickname.setFocusableInTouchMode(true);
                    mEtMineNickname.setFocusable(true);
                    mEtMineNickname.requestFocus();
                    showInput(mEtMineNickname);
                }
                break;
            case R.id.tv_mine_look_num_hint:
            case R.id.tv_mine_look_num:
                // Both the hint and the number run the same server query; lookNumSuccess then
                // replaces the shown count.
                mLookNumPresenter.lookNum(true, String.valueOf(SPUtil.get(mActivity, "memberId", "")));
                break;
            case R.id.tv_mine_my_publish:
                startActivity(MyPublishActivity.class);
                break;
            case R.id.tv_mine_agreement:
                startActivity(ServiceAgreementActivity.class);
                break;
            case R.id.tv_mine_set:
                startActivity(SetActivity.class);
                break;
            case R.id.btn_mine_share:
                // Shares a web link with the launcher icon as thumbnail to WEIXIN only. Only
                // onResult acts: it asks the server to add a look count, passing type 2 and an
                // empty string.
                UMImage thumb = new UMImage(mActivity, R.mipmap.ic_launcher_round);
                UMWeb web = new UMWeb("https://www.infohub.example/");
                web.setTitle("This is music title");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription("This is my description");//描述

                ShareAction shareAction = new ShareAction(mActivity);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        mEditLookNumPresenter.editLookNum(true, String.valueOf(SPUtil.get(mActivity, "memberId", "")), 2, "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
                break;
        }
    }

    @Override
    public void doBusiness(Context context) {
        // First load of the profile; onHiddenChanged repeats it each time the tab comes back into
        // view.
        mUserInfoPresenter.userInfo(String.valueOf(SPUtil.get(mActivity, "memberId", "")));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            mUserInfoPresenter.userInfo(String.valueOf(SPUtil.get(mActivity, "memberId", "")));
    }

    @Override
    public void userInfoSuccess(UserInfoBean bean) {
        // Placeholder, error and fallback all use the default head icon, so a missing photo and a
        // failed one look the same.
        Glide.with(mActivity).load(String.valueOf(bean.getData().getHeadPhoto())).error(R.mipmap.default_head_icon).placeholder(R.mipmap.default_head_icon).fallback(R.mipmap.default_head_icon).into(mImgMinePortrait);
        mLookNum = bean.getData().getCost();
        mTvMineLookNum.setText(String.valueOf(mLookNum));

        // A missing (null) or empty nickname shows the placeholder.
        if (StringUtils.isEmpty(bean.getData().getNickName()))
            mEtMineNickname.setText("请输入昵称");
        else
            mEtMineNickname.setText(String.valueOf(bean.getData().getNickName()));
    }

    @Override
    public void userInfoEditSuccess(UserInfoEditBean bean) {
        // Disabling focus after a saved edit returns the field to its read-only state, as the
        // background tap does.
        mEtMineNickname.setFocusableInTouchMode(false);
        mEtMineNickname.setFocusable(false);
        hideInput();
    }

    @Override
    public void uploadPicSuccess(UploadPicBean bean) {
        // Shows the uploaded image right away, then saves its server path as the head photo; no
        // user info reload follows.
        Glide.with(mActivity).load(bean.getFilePath()).error(R.mipmap.default_head_icon).placeholder(R.mipmap.default_head_icon).fallback(R.mipmap.default_head_icon).into(mImgMinePortrait);
        mUserInfoEditPresenter.userInfoHeadEdit(String.valueOf(SPUtil.get(mActivity, "memberId", "")), bean.getFilePath());
    }

    @Override
    public void lookNumSuccess(LookNumBean bean) {
        ToastUtils.showToast("查询成功");
        // The server cost is cast to int before display.
        mLookNum = (int) bean.getData().getCost();
        mTvMineLookNum.setText(String.valueOf(mLookNum));
    }

    @Override
    public void onEditLookNumSuccess(EditLookNumBean bean) {
        // The count rises by one on the screen without a server reload. The popup then confirms
        // the single point earned.
        mLookNum++;
        mTvMineLookNum.setText(String.valueOf(mLookNum));

        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_add_look_num, null);
        TextView textView = view.findViewById(R.id.tv_pop_add_look_num);
        textView.setText("恭喜您获得1次查看点数");
        PopupWindow popupWindow = PopupWindowUtils.getPop(mActivity, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onEditLookNumFail(EditLookNumBean bean) {

    }

    @Override
    public void onEditLookNumNoTime(EditLookNumBean bean) {

    }

    /**
     * Opens the picker for exactly one image, with a camera option and a 1:1 circular crop. The
     * result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void uploadPic() {
        PictureSelector.create(this) // 传入Activity或者Fragment
                .openGallery(PictureMimeType.ofImage()) // 相册 媒体类型 全部传PictureMimeType.ofAll()、图片PictureMimeType.ofImage()、视频PictureMimeType.ofVideo()、音频PictureMimeType.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选or单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪糊状图片预览线 默认true
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LocalMedia localMedia;
        String compressImgPath;

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the picker's request code is handled; canceled or other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    // maxSelectNum(1) in uploadPic means the first entry is the only one.
                    localMedia = selectList1.get(0);
                    // Uses the compressed file when the picker compressed it, otherwise the
                    // cropped file that enableCrop produced.
                    if (localMedia.isCompressed())
                        compressImgPath = localMedia.getCompressPath();
                    else
                        compressImgPath = localMedia.getCutPath();
                    mUploadPicPresenter.uploadPic(false, compressImgPath);

                    break;
            }
        }
    }

    /**
     * @param editText 需要带获取焦点的输入框的mEditText
     */
    private void showInput(EditText editText) {
        // Focus is requested before showSoftInput, because the keyboard attaches to the focused
        // view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏输入法
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet; then there is no token
        // and nothing to hide.
        View v = mActivity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
