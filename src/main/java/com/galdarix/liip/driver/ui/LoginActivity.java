/*
 * Driver sign-in screen. On creation it asks for runtime permissions and the system write-settings
 * permission. On every resume it refills the phone number and password from saved preferences, and
 * it checks the form before sending a login request. The request carries the device IMEI, the
 * version name read in initView, both fields and a fixed role type. On success the response values
 * are saved to preferences and the next screen is chosen from the face match and face collect
 * flags. The reset screen is started with code 2019; a result of 1 from it triggers an automatic
 * login through onActivityResult.
 */
package com.galdarix.liip.driver.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.PasswordUtil;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.db.GPSHistoryDao;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.LoginInfo;
import com.galdarix.liip.driver.view.LoginDialog;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

/*
 * 登录界面
 * */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {

    private EditText account_et, password_et;
    private Button login_btn;
    private TextView forget_password_text, version_tv, tvYh, tvYs;
    /**
     * version is filled in initView and sent with every login; imei is set at the start of login
     * and read again inside the response callback to save it.
     */
    private String version, imei;
    private ProgressDialog mProgressDialog;
    //数据库操作类
    private GPSHistoryDao dao;
    /**
     * Request code for the write-settings screen; the reset screen uses the literal 2019, and
     * onActivityResult tells the two apart by these values.
     */
    private static int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dao = new GPSHistoryDao(getApplicationContext());
        initView();
        // Asks for the camera, location, phone and storage groups; the granted callback is empty,
        // so login itself detects a missing phone permission through an empty IMEI.
        new PermissionUtil(this)
                .setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {

                    }
                })
                .showPermission(Permission.Group.CAMERA, Permission.Group.LOCATION, PermissionUtil.PHONE, Permission.Group.STORAGE);
        // Settings.System.canWrite exists only from API 23, the first level above LOLLIPOP_MR1
        // (22); older devices skip this step.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            boolean canWrite = Settings.System.canWrite(this);
            if (!canWrite) {
                // The settings page is opened for this package, and its result comes back to
                // onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Checks the permission again instead of reading resultCode, and only warns; the
                // screen stays usable without it.
                boolean canWrite = Settings.System.canWrite(this);
                if (!canWrite) {
                    Toast toast = Toast.makeText(this, "未授权，会产生一些未知错误！", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast((Toast) toast);
                    } else {
                        toast.show();
                    }
                }
            }
        } else if (requestCode == 2019) {
            // On result code 1 the credentials are read back from preferences, put into the
            // fields, and login runs at once, skipping the length and format checks in onClick.
            if (resultCode == 1) {
                account_et.setText(SharedPreferencesUtils.getPhoneNum(this));
                password_et.setText(SharedPreferencesUtils.getPwd(this));
                login();
            }
        }
    }

    private void initView() {
        account_et = findViewById(R.id.account_et);
        password_et = findViewById(R.id.password_et);
        login_btn = findViewById(R.id.login_btn);
        forget_password_text = findViewById(R.id.forget_password_text);
        version_tv = findViewById(R.id.version_tv);
        tvYh = findViewById(R.id.tv_yonghu);
        tvYs = findViewById(R.id.tv_yinsi);
        tvYh.setOnClickListener(this);
        tvYs.setOnClickListener(this);
        forget_password_text.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        try {
            // If the package lookup fails, version stays null, the label keeps its layout text and
            // null is sent as the version parameter.
            version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version_tv.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and whenever the screen comes back, so any unsaved edits in the
        // fields are replaced by the stored values.
        account_et.setText(SharedPreferencesUtils.getPhoneNum(getApplicationContext()));
        password_et.setText(SharedPreferencesUtils.getPwd(getApplicationContext()));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_btn:
                // Only the length is checked: exactly 11 characters, with no check on what the
                // characters are.
                if (account_et.getText().length() != 11) {
                    Toast toast = Toast.makeText(LoginActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast((Toast) toast);
                    } else {
                        toast.show();
                    }
                } else if (password_et.getText().length() == 0) {
                    Toast toast = Toast.makeText(LoginActivity.this, "请填写密码", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast((Toast) toast);
                    } else {
                        toast.show();
                    }
                } else if (!PasswordUtil.isValidPassword(password_et.getText().toString())) {
                    Toast toast = Toast.makeText(LoginActivity.this, "密码不符合规范，请重新设置", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast((Toast) toast);
                    } else {
                        toast.show();
                    }

                } else {
                    login();
                }
                break;
            case R.id.forget_password_text:
                intent.setClass(this, PasswordModifyActivity.class);
                // Started for a result so that code 1 under 2019 can trigger an automatic login.
                startActivityForResult(intent, 2019);
                break;
            case R.id.tv_yonghu:
                intent.setClass(this, TxtActivity.class);
                // The key extra is the only difference between the two text links: 1 here and 2
                // for tv_yinsi.
                intent.putExtra("key", 1);
                startActivity(intent);
                break;
            case R.id.tv_yinsi:
                intent.setClass(this, TxtActivity.class);
                intent.putExtra("key", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录获取token
     */
    private void login() {
        // A null or empty IMEI stops login before any request is sent.
        imei = Utils.getIMEI();
        if (TextUtils.isEmpty(imei)) {
            Toast toast = Toast.makeText(this, "请到设置中添加手机状态权限，否则无法登录", Toast.LENGTH_SHORT);
            if (toast instanceof Toast) {
                VdsAgent.showToast((Toast) toast);
            } else {
                toast.show();
            }
            return;
        }
        // Sends the fields as a request body with roleTyp fixed to "1" and the password as the raw
        // field text; setTag(tag) uses the tag field inherited from MyBaseActivity.
        new RrsHttp("https://api.example/liip/rest/secondary/account/loginByPhoneToken")
                .setTag(tag).addParam("IMEI", imei)
                .addParam("phoneNum", account_et.getText().toString())
                .addParam("passWord", password_et.getText().toString())
                .addParam("roleTyp", "1")
                .addParam("version", version)
                .body()
                .perform(new LoadingCallback<LoginInfo>(this) {

                    @Override
                    public void onResponse(SimpleResponse<LoginInfo, String> rep) {
                        // On success, all session values are stored before any screen is started.
                        if (rep.isSucceed()) {
                            SharedPreferencesUtils.setIMEI(LoginActivity.this.getMActivity(), imei);
                            SharedPreferencesUtils.setUserName(LoginActivity.this.getMActivity(), rep.succeed().getUserName());
                            SharedPreferencesUtils.setUserId(LoginActivity.this.getMActivity(), rep.succeed().getAccountId());
                            SharedPreferencesUtils.setPhoneNum(LoginActivity.this.getMActivity(), account_et.getText().toString());
                            SharedPreferencesUtils.setPwd(LoginActivity.this.getMActivity(), password_et.getText().toString());
                            SharedPreferencesUtils.setToken(LoginActivity.this.getMActivity(), rep.succeed().getToken());
                            SharedPreferencesUtils.setVehicleId(LoginActivity.this.getMActivity(), rep.succeed().getVehicleId());
                            SharedPreferencesUtils.setCollectInterval(LoginActivity.this.getMActivity(), rep.succeed().getCollectInterval());
                            SharedPreferencesUtils.setUploadInterval(LoginActivity.this.getMActivity(), rep.succeed().getUploadInterval());
                            SharedPreferencesUtils.setCollectPrecision(LoginActivity.this.getMActivity(), rep.succeed().getCollectPrecision());
                            SharedPreferencesUtils.setCarrierId(LoginActivity.this.getMActivity(), rep.succeed().getCarrierId());
                            // The share URL and ACL list are written only when present, so
                            // previously stored values stay when the response leaves them out.
                            if (!TextUtils.isEmpty(rep.succeed().getShare_url())) {
                                SharedPreferencesUtils.setShareUrl(LoginActivity.this.getMActivity(), rep.succeed().getShare_url());
                            }
                            if (rep.succeed().getAclList() != null) {
                                // The ACL list is stored as its toString() text, not as structured
                                // data.
                                SharedPreferencesUtils.setAclList(LoginActivity.this.getMActivity(), rep.succeed().getAclList().toString());
                            }
                            // The push alias is the account id just stored, read back from
                            // preferences; 1 is the sequence number passed with it.
                            JPushInterface.setAlias(LoginActivity.this.getMActivity(), 1, SharedPreferencesUtils.getUserId(LoginActivity.this.getMActivity()));
                            //当matchFlag为"1"且faceCollectFlag为"0"时进入人脸检测
                            if ("1".equals(rep.succeed().getFaceMatchFlag()) && "0".equals(rep.succeed().getFaceCollectFlag())) {
                                setFaceConfig();//对人脸识别进行默认参数配置
                                startActivity(new Intent(LoginActivity.this, HomeFaceDetectActivity.class));
                            }
                            //当matchFlag为"1"且faceCollectFlag为"1"时，重置人脸匹配状态并进入活体检测
                            if ("1".equals(rep.succeed().getFaceMatchFlag()) && "1".equals(rep.succeed().getFaceCollectFlag())) {
                                SharedPreferencesUtils.setFaceMatch(LoginActivity.this, false);
                                setFaceConfig();//对人脸识别进行默认参数配置
                                startActivity(new Intent(LoginActivity.this, HomeFaceLivenessActivity.class));
                            }
                            // Set on every successful login, after any face screen is started.
                            SharedPreferencesUtils.setLoading(LoginActivity.this.getMActivity(), true);
                            if ("0".equals(rep.succeed().getFaceMatchFlag())) {
                                Intent intent = new Intent(LoginActivity.this, HomeNActivity.class);
                                // NEW_TASK with CLEAR_TOP, followed by finish(), keeps the login
                                // screen off the back stack once home opens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setAction("login");
                                startActivity(intent);
                                finish();
                            }

                        } else if ("[\"TOKENERROR\"]".equals(rep.failed())) {
                            SharedPreferencesUtils.setPhoneNum(getApplicationContext(), account_et.getText().toString());
                            LoginDialog dialog = new LoginDialog(LoginActivity.this, R.style.dialog);
                            dialog.setCancelable(false);
                            if (dialog instanceof Dialog) {
                                VdsAgent.showDialog(dialog);
                            } else {
                                dialog.show();
                            }
                        } else {
                            // Any other failure shows the server's failure text as it is.
                            Toast toast = Toast.makeText(getApplicationContext(), rep.failed(), Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast((Toast) toast);
                            } else {
                                toast.show();
                            }
                        }
                    }
                });
    }

    /**
     * 配置人脸识别参数
     */
    private void setFaceConfig() {
        // 活体动作：随机选取一个
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.clear();
        // Exactly one action is drawn at random on each call; the randomness comes from randomEnum
        // here, because the SDK's own random option is turned off below.
        livenessList.add(LivenessTypeEnum.randomEnum());
        // The SDK is initialized with the license id and license file name on every call, before
        // its config is read and changed.
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID",
                "idl-license.face-android");
        // 初始化人脸相关配置
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 动作活体的组合方式
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(false);
        // 模糊度阈值
        config.setBlurnessValue(0.5F);
        // 光照阈值
        config.setBrightnessValue(40.0F);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw，pitch，row角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6F);
        // 人脸遮挡阈值
        config.setOcclusionValue(0.5F);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        //设置线程数
        config.setFaceDecodeNumberOfThreads(2);
        // Stores the changed config in the SDK singleton; login calls this just before starting
        // either face screen.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
