/*
 * Serves as the login entry screen: it sizes its option tiles by a screen scaling factor, routes
 * taps to the phone, class, organization, register and free-experience screens, and exits the app
 * on a double back press. onCreate reads the scaling factor, then initViews finds the views, wires
 * their clicks, and calls layoutViews to size them and start the swaying free-experience
 * animation. initViews then clears the stored user preferences. onResume sends the user to the
 * free-experience screen whenever the stored permission value is "disagree", and the permission
 * callback offers to request storage access again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.classLogin.classLoginActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.freeExperience.freeExperienceActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.mobileLogin.mobileLoginActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.register.registerActivity;

import app.config.UserPrefs;
import app.config.AppConfig;

public class loginMainUiActivity extends BaseActivity implements View.OnClickListener
{

    private LinearLayout lilay_weixin;
    private SimpleDraweeView faceview_weixin;
    private TextView tv_weixin;

    private LinearLayout lilay_phone;
    private SimpleDraweeView faceview_phone;
    private TextView tv_phone;

    private LinearLayout lilay_class;
    private SimpleDraweeView faceview_class;
    private TextView tv_class;

    private LinearLayout lilay_org;
    private SimpleDraweeView faceview_org;
    private TextView tv_org;


    private RelativeLayout relay_register;
    private ImageView view_fengxian1;
    private SimpleDraweeView faceview_register;
    private ImageView view_hengxian2;
    private TextView tv_version;
    private TextView tv_bananhao;
    private SimpleDraweeView faceview_fvfreeExp;
    /**
     * Factor from uiUtils.getScaling, read once in onCreate; every size, margin and pivot below is
     * a design-unit value multiplied by it and truncated to int.
     */
    private float scaling;
    private SimpleDraweeView faceview_icon;
    private RelativeLayout relay_login;

    private SimpleDraweeView faceview_reg;

    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press is always more than 2000 ms after it.
     */
    private long exitTime;

    /**
     * Ignores status and always shows a dialog saying storage read/write access is missing;
     * confirm calls requestStorageForCache again, and cancel only closes the dialog.
     */
    @Override
    public void onPermissionFinished(int status)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("缺少读写存储权限，此 APP 将无法使用，确认重新授权么?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                requestStorageForCache();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_mainlogin);
        exitTime = 0;
        // Must be read before initViews, because layoutViews and the animation pivot use it; read
        // later, it would still be 0 and every sized view would get 0 pixels.
        scaling = uiUtils.getScaling(this);

        initViews();
    }

    /**
     * Rocks the free-experience image 5 degrees each way and back over 2000 ms, so the pivot
     * values must match the 294 by 321 size set in layoutViews.
     */
    private void startFreeExpAnimation()
    {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(faceview_fvfreeExp,"rotation",0f,5f,0f,-5f,0f);
        // Pivot sits at the horizontal centre and the bottom edge; with scaling 0.5 that is
        // (int)73.5 = 73 and (int)160.5 = 160 pixels.
        faceview_fvfreeExp.setPivotX((int)((294f*scaling)/2f));
        faceview_fvfreeExp.setPivotY((int)(321f*scaling));
        objectAnimator.setDuration(2000);
        // -1 equals ObjectAnimator.INFINITE, so the sway runs until the animator is stopped.
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();

    }

    private void initViews()
    {
        faceview_icon = (SimpleDraweeView)findViewById(R.id.faceView_icon);
        relay_login = (RelativeLayout)findViewById(R.id.relay_login);

        faceview_reg = (SimpleDraweeView)findViewById(R.id.faceView_reg);

        lilay_weixin = (LinearLayout)findViewById(R.id.lilay_weixin);
        faceview_weixin = (SimpleDraweeView)findViewById(R.id.faceView_loginweixin);
        tv_weixin = (TextView)findViewById(R.id.tv_weixin);
        lilay_phone = (LinearLayout)findViewById(R.id.lilay_phone);
        faceview_phone = (SimpleDraweeView)findViewById(R.id.faceView_loginphone);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        lilay_class = (LinearLayout)findViewById(R.id.lilay_class);
        faceview_class = (SimpleDraweeView)findViewById(R.id.faceView_loginclass);
        tv_class = (TextView)findViewById(R.id.tv_class);
        lilay_org = (LinearLayout)findViewById(R.id.lilay_org);
        faceview_org = (SimpleDraweeView)findViewById(R.id.faceView_loginorg);
        tv_org = (TextView)findViewById(R.id.tv_org);


        relay_register = (RelativeLayout)findViewById(R.id.relay_register);
        view_fengxian1 = (ImageView)findViewById(R.id.view_hengxian1);
        faceview_register = (SimpleDraweeView)findViewById(R.id.faceView_loginregister);
        view_hengxian2 = (ImageView)findViewById(R.id.view_hengxian2);
        tv_version = (TextView)findViewById(R.id.tv_version);
        tv_bananhao = (TextView)findViewById(R.id.tv_bananhao);

        faceview_fvfreeExp = (SimpleDraweeView)findViewById(R.id.fvFreeExp);

        lilay_weixin.setOnClickListener(this);
        lilay_phone.setOnClickListener(this);
        lilay_class.setOnClickListener(this);
        lilay_org.setOnClickListener(this);
        faceview_register.setOnClickListener(this);
        faceview_reg.setOnClickListener(this);
        faceview_fvfreeExp.setOnClickListener(this);

        // Runs only after every findViewById above, since it sizes each of these fields and would
        // fail on a still-null view.
        layoutViews();

        // Stored user data is wiped each time this screen is created, so reaching it acts as a
        // sign-out.
        UserPrefs.getInstance().clearUserPrefs();

    }

    /**
     * Matches the tapped view by reference against the fields; a view not listed here does
     * nothing.
     */
    @Override
    public void onClick(View v)
    {
        if(v == lilay_weixin)
        {
            Toast.makeText(this, "微信登录", Toast.LENGTH_SHORT).show();
        }else if(v == lilay_phone)
        {
            startActivity(new Intent(this,mobileLoginActivity.class));
        }else if(v == lilay_class)
        {
            startActivity(new Intent(this,classLoginActivity.class));
        }else if(v == lilay_org)
        {
            // The organization tile opens the same screen as the class tile, told apart only by
            // the "logintype" extra set to "org".
            Intent intent = new Intent(this, classLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("logintype","org");
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(v == faceview_register)
        {
            // faceview_register and faceview_reg both lead to the same registration screen.
            startActivity(new Intent(this, registerActivity.class));
        }else if(v == faceview_reg)
        {
            startActivity(new Intent(this, registerActivity.class));
        }else if(v == faceview_fvfreeExp)
        {
            // The flag is set before the screen starts, so freeExperienceActivity can already read
            // it when it is created.
            AppConfig.needsProfileSetup = true;
            startActivity(new Intent(this, freeExperienceActivity.class));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(keyCode== KeyEvent.KEYCODE_BACK)
        {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10,000 ms shows the hint and stores 10,000; a press at 11,500
            // differs by 1,500 and exits, while one at 12,500 differs by 2,500 and only shows the
            // hint again.
            if((currentTime-exitTime)>2000)
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = currentTime;
                return true;
            }else
            {
                //正常退出程序
                ActivityManageUtils.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
                System.exit(0);
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Checked on every resume, including a return from the screens opened here, so a
        // "disagree" value keeps redirecting to the free-experience screen.
        if(UserPrefs.getInstance().getPermission().equals("disagree"))
        {
            startActivity(new Intent(this, freeExperienceActivity.class));
        }

    }

    public void layoutViews()
    {
        LogUtils.e("scaling: " + scaling);

        // Example with scaling 1.0: the icon gets a top margin of 62, a height of (int)242.2 = 242
        // and a width of (int)991.2 = 991.
        uiUtils.setViewLayoutMargin(faceview_icon, 0, (int) (62f * scaling), 0, 0);
        uiUtils.setViewHeight(faceview_icon, (int) (346f * scaling*0.7));
        uiUtils.setViewWidth(faceview_icon, (int) (1416f * scaling*0.7));

        uiUtils.setViewLayoutMargin(relay_login, 0, (int) (90f * scaling), 0, 0);

        // Each of the four login tiles uses a 197-unit square image with its label 20 units below.
        uiUtils.setViewHeight(faceview_weixin, (int) (197 * scaling));
        uiUtils.setViewWidth(faceview_weixin, (int) (197 * scaling));
        uiUtils.setViewLayoutMargin(tv_weixin, 0, (int) (20 * scaling), 0, 0);

        uiUtils.setViewHeight(faceview_phone, (int) (197 * scaling));
        uiUtils.setViewWidth(faceview_phone, (int) (197 * scaling));
        uiUtils.setViewLayoutMargin(tv_phone, 0, (int) (20 * scaling), 0, 0);

        // Only the class and organization tiles get a left margin, spacing them 100 units from the
        // tile before.
        uiUtils.setViewLayoutMargin(lilay_class, (int) (100 * scaling), 0, 0, 0);

        uiUtils.setViewHeight(faceview_class, (int) (197 * scaling));
        uiUtils.setViewWidth(faceview_class, (int) (197 * scaling));
        uiUtils.setViewLayoutMargin(tv_class, 0, (int) (20 * scaling), 0, 0);

        uiUtils.setViewLayoutMargin(lilay_org, (int) (100 * scaling), 0, 0, 0);

        uiUtils.setViewHeight(faceview_org, (int) (197 * scaling));
        uiUtils.setViewWidth(faceview_org, (int) (197 * scaling));
        uiUtils.setViewLayoutMargin(tv_org, 0, (int) (20 * scaling), 0, 0);

        // The register row sits 835 units down: a 500 by 77 button between two 250 by 3 lines,
        // each placed 64 units from the item before it.
        uiUtils.setViewLayoutMargin(relay_register,0,(int)(835f*scaling),0,0);
        uiUtils.setViewHeight(relay_register,(int)(77f*scaling));
        uiUtils.setViewHeight(view_fengxian1,(int)(3f*scaling));
        uiUtils.setViewWidth(view_fengxian1,(int)(250f*scaling));
        uiUtils.setViewHeight(faceview_register,(int)(77f*scaling));
        uiUtils.setViewWidth(faceview_register,(int)(500f*scaling));
        uiUtils.setViewLayoutMargin(faceview_register,(int)(64f*scaling),0,0,0);
        uiUtils.setViewHeight(view_hengxian2,(int)(3f*scaling));
        uiUtils.setViewWidth(view_hengxian2,(int)(250f*scaling));
        uiUtils.setViewLayoutMargin(view_hengxian2,(int)(64f*scaling),0,0,0);

        uiUtils.setViewWidth(faceview_reg,(int)(257f*scaling));
        uiUtils.setViewHeight(faceview_reg,(int)(90f*scaling));
        uiUtils.setViewLayoutMargin(faceview_reg,(int)(42f*scaling),(int)(36f*scaling),0,0);

        uiUtils.setViewWidth(faceview_fvfreeExp, (int) (294 * scaling));
        uiUtils.setViewHeight(faceview_fvfreeExp, (int) (321 * scaling));
        // The negative last margin pulls the image 20 units past that edge of its parent.
        uiUtils.setViewLayoutMargin(faceview_fvfreeExp, 0, 0, (int) (600f * scaling), -(int) (20f * scaling));


        float prefMS = 30f;
        // Only the text size of tv_bananhao is set here, from the 30-unit base size and prefScale.
        setTextSizeScaled(tv_bananhao, prefMS, prefScale);

        // Concatenating with "" turns the version value into a string before it is shown.
        tv_version.setText("" + AppConfig.appVersion);

        // Started last so the size and scaling it needs are already set; each call of this public
        // method starts another animator on the same view.
        startFreeExpAnimation();
    }
}
