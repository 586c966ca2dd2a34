package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.ChangeUserInfoParams;
import com.obvirix.app.netwrok.bean.params.UserImageUpdateParams;
import com.obvirix.app.netwrok.bean.result.ChangeUserInfoResult;
import com.obvirix.app.netwrok.bean.result.UserImageResult;
import com.obvirix.app.ui.callback.SexSelectCallback;
import com.obvirix.app.ui.widget.SexSelectDialog;
import com.obvirix.app.utils.BitmapUtils;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ImageLoader;
import com.obvirix.app.utils.LogUtils;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;
import com.wq.photo.MediaChoseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class UserInfoActivity extends BaseActivity implements SexSelectCallback {
    public static final int REQUEST_CODE_PHOTO = 100;
    /**
     * Request code for the media chooser; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 1000;
    public ImageView avatarView;
    public String imagePath;
    TextView nicknameView;
    TextView phoneView;
    UserInfoData userInfo;
    /**
     * Path of the avatar being shown. Once set, it is kept across onStart, so a chosen but unsaved
     * image is not replaced by the stored one.
     */
    String headPicPath;
    private TextView sexView;
    int[] userInfoButtonIds = new int[]{
            R.id.user_info_icon_btn,
            R.id.user_info_iv,
            R.id.user_info_nickname_btn,
            R.id.user_info_sex_btn,
            R.id.user_info_mobile_phone_btn,
            R.id.user_info_save_btn,
    };
    /**
     * The last decoded chosen image, kept so it can be recycled before the next one is decoded.
     */
    private Bitmap currentBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_user_info);
        resetRefreshLabels(R.id.user_info_scrollview);
        setClickListeners();
        findViews();
    }

    private void findViews() {
        avatarView = (ImageView) findViewById(R.id.user_info_iv);
        sexView = (TextView) findViewById(R.id.user_info_sex_tv);
        nicknameView = (TextView) findViewById(R.id.user_info_nickname_tv);
        phoneView = (TextView) findViewById(R.id.user_info_mobile_phone_tv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        userInfo = DataSupport.findFirst(UserInfoData.class);
        // Any sex value other than "1" is shown as female. createChangeUserInfoParams maps the
        // label back, so the round trip gives "1" for male and "2" otherwise.
        sexView.setText((userInfo.getSex().equals("1") ? "男" : "女"));
        nicknameView.setText(userInfo.getName());
        phoneView.setText(StringUtils.formatMobile(userInfo.getMobile()));
        if (StringUtils.isEmpty(headPicPath)) {
            headPicPath = userInfo.getHeadPic();
        }
        if (StringUtils.isEmpty(headPicPath)) {
            avatarView.setImageResource(R.drawable.me_user_icon);
        } else if (headPicPath.startsWith("http")) {
            ImageLoader.getInstance().displayImage(headPicPath, avatarView);
        } else {
            avatarView.setImageBitmap(BitmapUtils.decodeSampledFile(headPicPath.replace("file:///", ""), avatarView.getWidth(), avatarView.getHeight()));
        }
    }

    private void setClickListeners() {
        for (int i = 0; i < userInfoButtonIds.length; i++) {
            // Every id in userInfoButtonIds routes to onClick, so a new button needs an entry
            // there and a case in the switch.
            findViewById(userInfoButtonIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onActionbarView(View actionbar) {
        super.onActionbarView(actionbar);
        actionbar.findViewById(R.id.action_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.user_info_icon_btn:
                chooseImage();
                break;
            case R.id.user_info_iv:
                previewImage();
                break;
            case R.id.user_info_nickname_btn:
                openNickName();
                break;
            case R.id.user_info_sex_btn:
                showSexDialog();
                break;
            case R.id.user_info_mobile_phone_btn:
                openPhoneUnbind();
                break;
            case R.id.user_info_save_btn:
                saveUserInfo();
                break;
        }
    }

    /**
     * The request carries only the id and the sex read from its label; the avatar goes in a
     * separate upload started from the success branch.
     */
    private void saveUserInfo() {
        showProgressDialog(R.string.progressdialog_loading);
        final ChangeUserInfoParams params = createChangeUserInfoParams();
        RequestManager.getInstance().request(this, ApiUrls.CHANGE_USER_INFO, ChangeUserInfoResult.class, params, new RequestManager.RequestCallback<ChangeUserInfoResult>() {
            @Override
            public void onSuccess(ChangeUserInfoResult result) {
                dismissProgressDialog();
                if (result.isSucceed(getBaseContext())) {
                    // The local row takes the sex that was sent, so onStart shows the same value
                    // after the round trip.
                    userInfo.setSex(params.getSex());
                    userInfo.save();
                    // The avatar is uploaded only when the held path differs from the stored one,
                    // which keeps an uploaded local path as "file:///" + path.
                    if (headPicPath != null && !headPicPath.equals(userInfo.getHeadPic()) && !("file:///" + headPicPath).equals(userInfo.getHeadPic())) {
                        uploadHeadPic();
                    }
                    // This toast reports the profile save. The avatar upload, if started, is still
                    // running and reports its own outcome.
                    ToastUtils.show(getBaseContext(), R.string.user_info_save_success);
                } else {
                    DialogUtils.showDialog(UserInfoActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), null, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissProgressDialog();
                ToastUtils.show(getBaseContext(), R.string.user_info_error_network);
            }
        });
    }

    private void uploadHeadPic() {
        UserImageUpdateParams params = createUserImageParams();
        RequestManager.getInstance().request(this, ApiUrls.USER_IMAGE_URL, UserImageResult.class, params, new RequestManager.RequestCallback<UserImageResult>() {
            @Override
            public void onSuccess(UserImageResult result) {
                dismissProgressDialog();
                if (result.isSucceed(getBaseContext())) {
                    // Saving with the prefix makes the next comparison in saveUserInfo match, so
                    // the same image is not uploaded again, and onStart treats it as a local file.
                    userInfo.setHeadPic("file:///" + headPicPath);
                    userInfo.save();
                } else {
                    DialogUtils.showDialog(UserInfoActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), null, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissProgressDialog();
                ToastUtils.show(getBaseContext(), R.string.user_info_error_network);
            }
        });
    }

    private UserImageUpdateParams createUserImageParams() {
        UserImageUpdateParams params = new UserImageUpdateParams();
        params.put("id", "" + userInfo.getIdid());
        // The image is sent as a file field next to the user id, which is sent as a string.
        params.put("pic", new File(headPicPath));
        return params;
    }

    private ChangeUserInfoParams createChangeUserInfoParams() {
        ChangeUserInfoParams params = new ChangeUserInfoParams();
        params.setId("" + userInfo.getIdid());
        // The comparison is with the literal label, so the male string resource must read exactly
        // that label for "1" to be sent; any other text sends "2".
        params.setSex(sexView.getText().equals("男") ? "1" : "2");
        return params;
    }

    private void openNickName() {
        Intent intent = new Intent(this, NickNameActivity.class);
        startActivity(intent);
    }

    private void openPhoneUnbind() {
        Intent intent = new Intent(this, PhoneUnbindActivity.class);
        startActivity(intent);
    }

    private void showSexDialog() {
        SexSelectDialog dialog = new SexSelectDialog();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void previewImage() {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        String[] images = {headPicPath};
        intent.putExtra(ImagePagerActivity.TAG, images);
        startActivity(intent);
    }

    private void chooseImage() {
        Intent intent = new Intent(this, MediaChoseActivity.class);
        // The crop extras ask the chooser for a 500 by 500 crop of the picked image.
        intent.putExtra("chose_mode", 0);
        intent.putExtra("crop", true);
        intent.putExtra("crop_image_w", 500);
        intent.putExtra("crop_image_h", 500);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is tested here; handleChosenImage returns early when no data came
        // back.
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            handleChosenImage(data);
        }
    }

    private void handleChosenImage(Intent data) {
        if (avatarView == null || data == null) {
            return;
        }
        final ArrayList<String> imagePaths = data.getStringArrayListExtra("data");
        // Only a single returned path is used; an empty list or several paths leave the current
        // avatar unchanged.
        if (imagePaths != null && imagePaths.size() == 1) {
            imagePath = imagePaths.get(0);
            // Setting headPicPath marks the avatar as changed, so the next save uploads it.
            headPicPath = imagePath;
            LogUtils.e("imagePath", headPicPath);
            Bitmap bitmap = decodeBitmap(imagePath);
            avatarView.setImageBitmap(bitmap);
        }
    }

    private Bitmap decodeBitmap(String imagePath) {
        // The previous bitmap is recycled before decoding, so at most one chosen image is held
        // here.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        try {
            // On IOException null is returned.
            currentBitmap = BitmapUtils.decodeLargeFile(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return currentBitmap;
    }

    @Override
    public void onMaleSelected() {
        if (sexView != null) {
            // These labels feed createChangeUserInfoParams, which reads the sex back from this
            // view's text.
            sexView.setText(R.string.user_info_sex_man);
        }
    }

    @Override
    public void onFemaleSelected() {
        if (sexView != null) {
            sexView.setText(R.string.user_info_sex_woman);
        }
    }
}
