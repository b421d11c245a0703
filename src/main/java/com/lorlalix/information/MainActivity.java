/*
 * Main screen: a bottom radio bar switches among four tab fragments that share one container, and
 * the activity also hooks up JPush. initData builds the presenter, starts JPush, registers a local
 * message receiver and shows tab 0. Tab switches go from onCheckedChanged through selectFragment,
 * which creates each fragment on first use and afterwards only hides and shows it. A "RegistJPush"
 * preference flag stops the delayed registration upload once jpushInfoSuccess has set it, and
 * onDestroy must unregister the receiver that initData registered.
 */
package com.lorlalix.information;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.JPushInfoBean;
import com.lorlalix.information.utils.StringUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lorlalix.information.jpush_info.contract.JPushInfoContract;
import com.lorlalix.information.jpush_info.presenter.JPushInfoPresenter;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, JPushInfoContract.View {

    private RadioGroup mRgMain;
    private RadioButton mRbMainFirstpage;
    private RadioButton mRbMainPublish;
    private RadioButton mRbMainLook;
    private RadioButton mRbMainMine;

    private Fragment mFragmentFirstpage;
    private Fragment mFragmentPublish;
    private Fragment mFragmentLook;
    private Fragment mFragmentMine;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    private List<RadioButton> mRadioButtons;

    /**
     * True only between onResume and onPause; it is public and static so code outside this
     * activity can read it without holding a reference.
     */
    public static boolean isForeground = false;

    private JPushInfoPresenter mJPushInfoPresenter;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        mRgMain = findViewById(R.id.rg_main);
        mRbMainFirstpage = findViewById(R.id.rb_main_firstpage);
        mRbMainPublish = findViewById(R.id.rb_main_publish);
        mRbMainLook = findViewById(R.id.rb_main_look);
        mRbMainMine = findViewById(R.id.rb_main_mine);
    }

    @Override
    public void initData() {
        // Created before init() because the delayed timer task scheduled there calls this
        // presenter.
        mJPushInfoPresenter = new JPushInfoPresenter(this, this);

        init();

        registerMessageReceiver();

        // The order of this list fixes the index that selectFragment and resetTextColor use: 0
        // first page, 1 publish, 2 look, 3 mine. It must be filled before the first selectFragment
        // call.
        mRadioButtons = new ArrayList<>();
        mRadioButtons.add(mRbMainFirstpage);
        mRadioButtons.add(mRbMainPublish);
        mRadioButtons.add(mRbMainLook);
        mRadioButtons.add(mRbMainMine);

        mRgMain.setOnCheckedChangeListener(this);

        //默认显示第一个页面
        selectFragment(0);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void doBusiness(Context context) {

    }

    /**
     * Builds one transaction: it hides every fragment already created, then adds the chosen one if
     * it is still null or shows it otherwise, and commits. For example, selectFragment(2) while
     * only the first page exists hides the first page, creates LookFragment and adds it to the
     * container.
     */
    private void selectFragment(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {

            case 0:
                resetTextColor(0);
                if (mFragmentFirstpage == null) {
                    mFragmentFirstpage = new FirstpageFragment();
                    fragmentTransaction.add(R.id.fl_main, mFragmentFirstpage);
                } else {
                    fragmentTransaction.show(mFragmentFirstpage);
                }
                break;

            case 1:
                resetTextColor(1);
                if (mFragmentPublish == null) {
                    mFragmentPublish = new PublishFragment();
                    fragmentTransaction.add(R.id.fl_main, mFragmentPublish);
                } else {
                    fragmentTransaction.show(mFragmentPublish);
                }
                break;

            case 2:
                resetTextColor(2);
                if (mFragmentLook == null) {
                    mFragmentLook = new LookFragment();
                    fragmentTransaction.add(R.id.fl_main, mFragmentLook);
                } else {
                    fragmentTransaction.show(mFragmentLook);
                }
                break;

            case 3:
                resetTextColor(3);
                if (mFragmentMine == null) {
                    mFragmentMine = new MineFragment();
                    fragmentTransaction.add(R.id.fl_main, mFragmentMine);
                } else {
                    fragmentTransaction.show(mFragmentMine);
                }
                break;

            // An index outside 0..3 still hides all fragments and commits, which leaves the
            // container blank.
            default:
                break;
        }

        fragmentTransaction.commit();
    }

    /**
     * Gives the button at index its main color and every other button gray; it depends on
     * mRadioButtons being in tab order.
     */
    private void resetTextColor(int index) {
        for (int i = 0; i < mRadioButtons.size(); i++) {
            if (i == index) {
                mRadioButtons.get(i).setTextColor(ContextCompat.getColor(this, R.color.mainColor));
            } else {
                mRadioButtons.get(i).setTextColor(ContextCompat.getColor(this, R.color.grayColor_6));
            }
        }
    }

    /**
     * Saving the flag makes init() skip the registration upload on later launches.
     */
    @Override
    public void jpushInfoSuccess(JPushInfoBean bean) {
        SPUtil.put(this, "RegistJPush", true);
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mFragmentFirstpage != null) {
            fragmentTransaction.hide(mFragmentFirstpage);
        }

        if (mFragmentPublish != null) {
            fragmentTransaction.hide(mFragmentPublish);
        }

        if (mFragmentLook != null) {
            fragmentTransaction.hide(mFragmentLook);
        }

        if (mFragmentMine != null) {
            fragmentTransaction.hide(mFragmentMine);
        }
    }

    /**
     * When the FragmentManager reattaches fragments it has restored, this puts them back into the
     * empty fields. selectFragment then shows the existing instance instead of adding a second
     * copy to the container.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (mFragmentFirstpage == null && fragment instanceof FirstpageFragment) {
            mFragmentFirstpage = fragment;
        }

        if (mFragmentPublish == null && fragment instanceof PublishFragment) {
            mFragmentPublish = fragment;
        }

        if (mFragmentLook == null && fragment instanceof LookFragment) {
            mFragmentLook = fragment;
        }

        if (mFragmentMine == null && fragment instanceof MineFragment) {
            mFragmentMine = fragment;
        }
    }

    /**
     * Handles back only. The first press shows the hint and records the time. A second press
     * within 2000 ms exits: a press at t=10000 followed by one at t=11500 exits, but if the second
     * comes at t=12500 the hint shows again and the clock restarts.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // finish() alone would close only this activity; System.exit(0) then ends the
                // whole process.
                System.exit(0);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (mRbMainFirstpage.getId() == checkedId) {
            selectFragment(0);
        } else if (mRbMainPublish.getId() == checkedId) {
            selectFragment(1);
        } else if (mRbMainLook.getId() == checkedId) {
            selectFragment(2);
        } else if (mRbMainMine.getId() == checkedId) {
            selectFragment(3);
        }
    }

    /**
     * Starts JPush, and when the stored flag is not true, schedules a one-shot upload of the
     * member id and registration id.
     */
    private void init() {
        JPushInterface.init(getApplicationContext());
        // SPUtil.get returns an Object, so it goes through String.valueOf and parseBoolean; any
        // stored value other than the text "true" counts as not registered.
        if (!Boolean.parseBoolean(String.valueOf(SPUtil.get(this, "RegistJPush", false)))) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    mJPushInfoPresenter.setJPushInfo(false, String.valueOf(SPUtil.get(MainActivity.this, "memberId", "")), JPushInterface.getRegistrationID(getApplicationContext()));
                }
            };
            Timer timer = new Timer();
            // The task runs once, 3000 ms later, on the Timer's own thread, so the registration id
            // is read at that moment and not when the task is scheduled.
            timer.schedule(timerTask, 3000);
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same instance that registerMessageReceiver created.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Action the receiver filters on; KEY_MESSAGE and KEY_EXTRAS name the string extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.lorlalix.information.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach the receiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds the toast text "message : X\n" and adds "extras : Y\n" only when extras is non-empty.
     * With message "hi" and no extras, the toast is just "message : hi\n". Any exception is logged
     * rather than thrown.
     */
    public static class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!StringUtils.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    ToastUtils.showToast(showMsg.toString());
                }
            } catch (Exception e) {
                Logger.e(String.valueOf(e.getMessage()));
            }
        }
    }


}
