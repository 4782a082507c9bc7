/*
 * A settings screen for flash alerts that loads stored choices into switches, seek bars and time
 * labels and writes each user change back through FlashApplication's static preference accessors.
 * The host calls onAttach, then onCreateView to inflate the layout, then onViewCreated, which runs
 * initView to bind views and then initData to fill them and attach listeners. Call, notification
 * and app switches are only kept on once the needed access exists. READ_PHONE_STATE is asked for
 * at runtime. Notification listener access is checked by checkNotification, and a dialog can send
 * the user to system settings, with onActivityResult checking again on return. Seek bars commit
 * their value when a drag ends and can run a test blink through the shared FlashHelper.
 */
package com.example.flashalert.ui.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.flashalert.MainActivity;
import com.example.flashalert.R;
import com.example.flashalert.ads.AdsUtil;
import com.example.flashalert.ads.Callback;
import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.utils.FlashHelper;
import com.example.flashalert.utils.PreferencesUtil;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class HomeFragment extends Fragment implements SwitchButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private Context mContext;
    View mRoot;
    private SwitchButton mSwitchCall, mSwitchNotifi, mSwitchNormal, mSwitchSms, mSwitchSilent, mSwitchVibrate,
            mSwitchTimer, mSwitchOnOffFlash;
    private SeekBar mSeekBarBattery, mSeekBarTimeFlashing, mSeekBarTimeBlink, mSeekBarTimeOff;
    private ImageView mImgFrom, mImgTo, mCallBtn;
    private TextView mTvBattery, mTvSpeedFlash, mTvTestFlash, mTvStopFlash;
    public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.example.flashalert";
    /**
     * Passed to blinkTest. Every assignment in this class sets it to 1, so the helper always
     * receives 1 from here.
     */
    private int MODE = 1;
    /**
     * Player for the master switch click sound. It is replaced on each toggle and released in
     * onDestroy.
     */
    MediaPlayer mp;
    /**
     * Holds the same object as FlashApplication.mFlashHelper, so the stop and isTest flags set in
     * onClick are seen by any other code using that shared instance.
     */
    private FlashHelper mFlashHelper;

    /**
     * Request codes for the notification listener settings screen. CODE_NOTI is sent from the
     * notification switch and CODE_NOTI2 from the sms switch, so onActivityResult can tell which
     * switch to turn on.
     */
    private int CODE_NOTI = 12212, CODE_NOTI2 = 12213;
    private TextView mTvTimeBlink, mTvSpeedFlashOff;
    private LinearLayout mLnlSelectApp;
    private RelativeLayout mBtnTimeStart, mBtnTimeEnd;
    private TextView mTvTimeStart, mTvEndTime, mTvFrom, mTvTo;
    private LinearLayout mLnlShare, mLnlRate;
    private BroadcastReceiver mBroadcastReceiverNoti;
    private LinearLayout mLnlFakeCall;
    /**
     * Container that initData fills with a native ad through AdsUtil.
     */
    private RelativeLayout rllNative;
    private LinearLayout mLnlStatus;
    private LinearLayout mLnlCustom;
    private LinearLayout mLnlTimer;
    private LinearLayout mLnlMode;
    private LinearLayout mLnlOther;
    private LinearLayout mLnlFeedBack;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRoot = inflater.inflate(R.layout.fragment_home, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData dereferences every view field that initView
        // assigns.
        initView(mRoot);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void initData() {
        // These values are restored with setChecked before any listener is attached further down.
        // Because of that, loading saved state never runs onCheckedChanged, so it plays no sound
        // and shows no permission prompt or dialog.
        mSwitchOnOffFlash.setChecked(FlashApplication.getPrefAlert());
        mSwitchCall.setChecked(FlashApplication.getPrefIncomingCall());
        mSwitchNotifi.setChecked(FlashApplication.getPrefIncomingSms());
        mSwitchSms.setChecked(FlashApplication.getPrefIncomingApp());
        mSwitchNormal.setChecked(FlashApplication.getPrefModeNormal());
        mSwitchSilent.setChecked(FlashApplication.getPrefModeSilent());
        mSwitchVibrate.setChecked(FlashApplication.getPrefModeVibrate());
        mSwitchTimer.setChecked(FlashApplication.getPrefModeTimer());
        // The settings groups show only while alerts are on, as the master switch sets them.
        int groups = FlashApplication.getPrefAlert() ? View.VISIBLE : View.GONE;
        mLnlStatus.setVisibility(groups);
        mLnlCustom.setVisibility(groups);
        mLnlOther.setVisibility(groups);
        mLnlFeedBack.setVisibility(groups);
        mLnlTimer.setVisibility(groups);
        mLnlMode.setVisibility(groups);

        mSwitchTimer.setOnCheckedChangeListener(this);
        mSwitchNormal.setOnCheckedChangeListener(this);
        mSwitchSilent.setOnCheckedChangeListener(this);
        mSwitchVibrate.setOnCheckedChangeListener(this);
        mSwitchOnOffFlash.setOnCheckedChangeListener(this);
        mSwitchCall.setOnCheckedChangeListener(this);
        mSwitchNotifi.setOnCheckedChangeListener(this);
        mSwitchSms.setOnCheckedChangeListener(this);
        mSeekBarBattery.setOnSeekBarChangeListener(this);
        mSeekBarTimeBlink.setOnSeekBarChangeListener(this);
        mSeekBarTimeFlashing.setOnSeekBarChangeListener(this);
        mSeekBarTimeOff.setOnSeekBarChangeListener(this);

        mTvTestFlash.setOnClickListener(this);
        mTvStopFlash.setOnClickListener(this);

        // The + "" turns the stored int into the label text. For example, a stored battery value
        // of 30 shows as "30".
        mTvBattery.setText(FlashApplication.getPrefBattery() + "");
        mTvTimeBlink.setText(FlashApplication.getPrefBlinkTimes() + "");
        mTvSpeedFlash.setText(FlashApplication.getPrefSpeed() + "");
        mTvSpeedFlashOff.setText(FlashApplication.getPrefSpeedOff() + "");


        // onProgressChanged is empty and values are only saved in onStopTrackingTouch, so setting
        // progress here writes nothing back to the preferences.
        mSeekBarBattery.setProgress(FlashApplication.getPrefBattery());
        mSeekBarTimeFlashing.setProgress(FlashApplication.getPrefSpeed());
        mSeekBarTimeBlink.setProgress(FlashApplication.getPrefBlinkTimes());
        mSeekBarTimeOff.setProgress(FlashApplication.getPrefSpeedOff());
        mBtnTimeStart.setOnClickListener(this);
        mBtnTimeEnd.setOnClickListener(this);
        // The timer labels are black while timer mode is on and gray while it is off. The
        // switch_timer case in onCheckedChanged applies the same rule whenever the switch changes.
        if (FlashApplication.getPrefModeTimer()) {
            mTvEndTime.setTextColor(getResources().getColor(R.color.black));
            mTvTimeStart.setTextColor(getResources().getColor(R.color.black));
            mTvFrom.setTextColor(getResources().getColor(R.color.black));
            mTvTo.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTvEndTime.setTextColor(getResources().getColor(R.color.gray));
            mTvTimeStart.setTextColor(getResources().getColor(R.color.gray));
            mTvFrom.setTextColor(getResources().getColor(R.color.gray));
            mTvTo.setTextColor(getResources().getColor(R.color.gray));
        }


        // The labels show the stored timer strings, which showPicker saves in zero-padded HH:mm
        // form.
        mTvTimeStart.setText(FlashApplication.getPrefTimerFrom());
        mTvEndTime.setText(FlashApplication.getPrefTimerTo());
        mLnlShare.setOnClickListener(this);
        mLnlRate.setOnClickListener(this);
        mLnlFakeCall.setOnClickListener(this);
        // The native ad loads into rllNative, the container that initView found.
        AdsUtil.loadNativeViewSearch(rllNative, getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player resources held by the last click sound.
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Saves the new master alert state and plays the matching sound. The save must come first,
     * because playSound reads the stored value back to pick which sound to play.
     */
    private void handlePowerClick(boolean isChecked) {
        if (!isChecked) {
            FlashApplication.savePrefAlert(false);
        } else {
            FlashApplication.savePrefAlert(true);
        }
        playSound();
    }

    private void playSound() {
        // Any earlier player is released before a new one is created, so a fast run of toggles
        // keeps at most one player alive.
        if (mp != null) {
            mp.release();
        }
        if (FlashApplication.getPrefAlert()) {
            mp = MediaPlayer.create(getContext(), R.raw.light_switch_on);
        } else {
            mp = MediaPlayer.create(getContext(), R.raw.light_switch_off);

        }
        mp.start();
    }

    private void initView(View view) {
        // Takes the application's shared flash helper rather than creating a new one.
        mFlashHelper = FlashApplication.mFlashHelper;
        mSwitchOnOffFlash = view.findViewById(R.id.switch_on_off_flash);
        mSwitchCall = view.findViewById(R.id.switch_call);
        mSwitchNotifi = view.findViewById(R.id.switch_notifi);
        mSwitchSilent = view.findViewById(R.id.switch_silent);
        mSwitchVibrate = view.findViewById(R.id.switch_vibrate);
        mSwitchNormal = view.findViewById(R.id.switch_normal);
        mSeekBarBattery = view.findViewById(R.id.seek_bar_battery);
        mSeekBarTimeFlashing = view.findViewById(R.id.seek_bar_time_flashing);
        mSeekBarTimeBlink = view.findViewById(R.id.seek_bar_time_blink);
        mTvBattery = view.findViewById(R.id.tv_battery);
        mTvSpeedFlash = view.findViewById(R.id.tv_speed_flash);
        mTvTestFlash = view.findViewById(R.id.tv_test_flash);
        mTvStopFlash = view.findViewById(R.id.tv_stop_flash);
        mTvTimeBlink = view.findViewById(R.id.tv_time_blink);
        mLnlSelectApp = view.findViewById(R.id.lnl_select_app);
        // The select-app row shows a full-screen ad first and only then asks the host to add its
        // next fragment. The cast assumes the host activity is MainActivity.
        mLnlSelectApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsUtil.showAdsFullBeforeDoAction(getContext(), new Callback() {
                    @Override
                    public void callBack(Object obj, int type) {
                        ((MainActivity) getActivity()).addFragment();
                    }
                });
            }
        });
        mBtnTimeStart = view.findViewById(R.id.btn_time_start);
        mTvTimeStart = view.findViewById(R.id.tv_time_start);
        mBtnTimeEnd = view.findViewById(R.id.btn_time_end);
        mTvEndTime = view.findViewById(R.id.tv_end_time);
        mSwitchTimer = view.findViewById(R.id.switch_timer);
        mImgFrom = view.findViewById(R.id.img_from);
        mTvFrom = view.findViewById(R.id.tv_from);
        mImgTo = view.findViewById(R.id.img_to);
        mTvTo = view.findViewById(R.id.tv_to);
        mLnlShare = view.findViewById(R.id.lnl_share);
        mLnlRate = view.findViewById(R.id.lnl_rate);
        mSeekBarTimeOff = view.findViewById(R.id.seek_bar_time_off);
        mTvSpeedFlashOff = view.findViewById(R.id.tv_speed_flash_off);
        mLnlFakeCall = view.findViewById(R.id.lnl_fake_call);
        mCallBtn = view.findViewById(R.id.callBtn);
        mSwitchSms = view.findViewById(R.id.switch_sms);
        mLnlStatus = view.findViewById(R.id.lnl_status);
        mLnlCustom = view.findViewById(R.id.lnl_custom);
        mLnlTimer = view.findViewById(R.id.lnl_timer);
        mLnlMode = view.findViewById(R.id.lnl_mode);
        mLnlOther = view.findViewById(R.id.lnl_other);
        mLnlFeedBack = view.findViewById(R.id.lnl_feed_back);
        rllNative = view.findViewById(R.id.native_ads_search);
    }


    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Dispatches by switch id. Each case stores its preference through FlashApplication. The
        // call, notification and sms cases may first need a permission or listener access, and
        // they flip the switch back off when that is refused.
        switch (view.getId()) {
            case R.id.switch_call:
                if (isChecked) {
                    // If READ_PHONE_STATE is already granted, the choice is stored at once.
                    // Otherwise the Permissions library asks for it, and the preference is stored
                    // only from the callback.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                        Permissions.check(getContext(), permissions, null, null, new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // isChecked is the captured value of this event and is true on
                                // this path, so the preference becomes true.
                                FlashApplication.setPrefIncomingCall(isChecked);
                                mSwitchCall.setChecked(true);
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                // On denial the preference is stored as false and the switch is
                                // turned back off, so the screen matches the stored state.
                                FlashApplication.setPrefIncomingCall(false);
                                mSwitchCall.setChecked(false);

                            }
                        });
                    } else {
                        FlashApplication.setPrefIncomingCall(isChecked);
                    }
                } else {
                    FlashApplication.setPrefIncomingCall(isChecked);
                }
                break;

            case R.id.switch_normal:
                FlashApplication.setPrefModeNormal(isChecked);
                break;
            case R.id.switch_notifi:
                // This switch drives the IncomingSms preference and needs this app to be an
                // enabled notification listener, which checkNotification tests.
                if (isChecked) {
                    if (checkNotification()) {
                        FlashApplication.setPrefIncomingSms(isChecked);
                    } else {
                        // When access is missing, OK opens the listener settings screen for a
                        // result with CODE_NOTI. Dismiss turns the switch off and stores false.
                        new iOSDialogBuilder(getContext())
                                .setTitle(getString(R.string.example_title))
                                .setSubtitle(getString(R.string.example_subtitle))
                                .setBoldPositiveLabel(true)
                                .setCancelable(true)
                                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                    @Override
                                    public void onClick(iOSDialog dialog) {
                                        // This action string names the system screen where the
                                        // user grants notification listener access.
                                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), CODE_NOTI);
                                        dialog.dismiss();
                                    }

                                })
                                .setNegativeListener(getString(R.string.dismiss), new iOSDialogClickListener() {
                                    @Override
                                    public void onClick(iOSDialog dialog) {
                                        mSwitchNotifi.setChecked(false);
                                        FlashApplication.setPrefIncomingSms(false);
                                        dialog.dismiss();
                                    }
                                })
                                .build().show();
                    }
                } else {
                    FlashApplication.setPrefIncomingSms(false);
                }
                break;
            case R.id.switch_on_off_flash:
                // The master switch saves its state and plays a sound, then shows or hides all six
                // settings groups, following the same rule initData uses at startup.
                handlePowerClick(isChecked);
                if (isChecked) {
                    mLnlStatus.setVisibility(View.VISIBLE);
                    mLnlCustom.setVisibility(View.VISIBLE);
                    mLnlOther.setVisibility(View.VISIBLE);
                    mLnlFeedBack.setVisibility(View.VISIBLE);
                    mLnlTimer.setVisibility(View.VISIBLE);
                    mLnlMode.setVisibility(View.VISIBLE);
                } else {
                    mLnlStatus.setVisibility(View.GONE);
                    mLnlCustom.setVisibility(View.GONE);
                    mLnlOther.setVisibility(View.GONE);
                    mLnlFeedBack.setVisibility(View.GONE);
                    mLnlTimer.setVisibility(View.GONE);
                    mLnlMode.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_silent:
                FlashApplication.setPrefModeSilent(isChecked);
                break;
            // This switch drives the IncomingApp preference and needs the same listener access as
            // the notification switch, checked with the same method.
            case R.id.switch_sms:
                if (isChecked) {
                    if (checkNotification()) {
                        // The default SMS app's package is added through
                        // PreferencesUtil.addIntruders before the preference is set. The off
                        // branch below removes the same package.
                        PreferencesUtil.addIntruders(getContext(), getDefaultSmsAppPackageName(getContext()));
                        FlashApplication.setPrefIncomingApp(isChecked);
                    } else {

                        new iOSDialogBuilder(getContext())
                                .setTitle(getString(R.string.example_title))
                                .setSubtitle(getString(R.string.example_subtitle))
                                .setBoldPositiveLabel(true)
                                .setCancelable(true)
                                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                    @Override
                                    public void onClick(iOSDialog dialog) {
                                        // Same settings screen as the notification switch. It uses
                                        // CODE_NOTI2 so the result turns on this switch instead.
                                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), CODE_NOTI2);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeListener(getString(R.string.dismiss), new iOSDialogClickListener() {
                                    @Override
                                    public void onClick(iOSDialog dialog) {
                                        mSwitchSms.setChecked(false);
                                        FlashApplication.setPrefIncomingApp(false);
                                        dialog.dismiss();
                                    }
                                })
                                .build().show();
                    }
                } else {
                    // When turned off, the preference is cleared and the package lookup is
                    // repeated so the same entry is removed.
                    FlashApplication.setPrefIncomingApp(false);
                    PreferencesUtil.removeIntruders(getContext(), getDefaultSmsAppPackageName(getContext()));
                }
                break;

            case R.id.switch_timer:
                // Saves timer mode and recolors the four timer labels. onClick also reads this
                // preference to decide whether the time pickers may open.
                FlashApplication.setPrefModeTimer(isChecked);
                if (isChecked) {
                    mTvEndTime.setTextColor(getResources().getColor(R.color.black));
                    mTvTimeStart.setTextColor(getResources().getColor(R.color.black));
                    mTvFrom.setTextColor(getResources().getColor(R.color.black));
                    mTvTo.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mTvEndTime.setTextColor(getResources().getColor(R.color.gray));
                    mTvTimeStart.setTextColor(getResources().getColor(R.color.gray));
                    mTvFrom.setTextColor(getResources().getColor(R.color.gray));
                    mTvTo.setTextColor(getResources().getColor(R.color.gray));
                }
                break;
            case R.id.switch_vibrate:
                FlashApplication.setPrefModeVibrate(isChecked);
                break;
        }

    }

    /**
     * Finds the package of the default SMS app. On KitKat and later it asks the Telephony API,
     * which can itself return null when no default is set. On older versions it resolves the
     * activities that view the SMS/MMS content type and takes the first one. It returns null when
     * nothing matches.
     */
    public static String getDefaultSmsAppPackageName(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // At least KitKat
            return Telephony.Sms.getDefaultSmsPackage(context);

        } else { // For previous Android versions
            // Return the default sms app

            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setType("vnd.android-dir/mms-sms");

            // Flags 0 apply no extra filtering. The list order decides which match is taken.
            final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

            if (matches != null && matches.isEmpty() == false) {
                return matches.get(0).activityInfo.packageName;
            }
        }

        return null;
    }

    /**
     * The result code from the settings screen is not used. Only whether listener access is now
     * enabled matters. When it still is not, neither the switch nor the preference is changed
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_NOTI) {
            if (checkNotification()) {
                mSwitchNotifi.setChecked(true);
                FlashApplication.setPrefIncomingSms(true);
            }
        } else if (requestCode == CODE_NOTI2) {
            if (checkNotification()) {
                // These are the same steps the sms switch takes when access already exists: check
                // the switch, store true, and add the default SMS package.
                mSwitchSms.setChecked(true);
                FlashApplication.setPrefIncomingApp(true);
                PreferencesUtil.addIntruders(getContext(), getDefaultSmsAppPackageName(getContext()));
            }
        }
    }

    /**
     * Scans the packages whose notification listeners are enabled and returns true if this app's
     * package is among them. An empty set gives false.
     */
    private boolean checkNotification() {
        boolean enable = false;
        Set<String> notiListenerSet = NotificationManagerCompat.getEnabledListenerPackages(getContext());
        for (String packageName : notiListenerSet) {
            if (packageName.equals(getContext().getPackageName())) {
                enable = true;
            }
        }
        return enable;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values are saved only when a drag ends, so one drag causes one preference write and at
        // most one test blink. The labels do not update during the drag.
        int progress = seekBar.getProgress();
        switch (seekBar.getId()) {
            // Battery and blink-count changes only store the value and update the label, with no
            // test blink.
            case R.id.seek_bar_battery:
                FlashApplication.setPrefBattery(progress);
                mTvBattery.setText(progress + "");
                break;
            // For example, dragging the speed bar to 40 shows "40", stores 40 and runs
            // blinkTest(1), so the new timing can be seen at once. The off-time bar below does the
            // same.
            case R.id.seek_bar_time_flashing:
                mTvSpeedFlash.setText(progress + "");
                FlashApplication.setPrefSpeed(progress);
                MODE = 1;
                mFlashHelper.blinkTest(MODE);
                break;
            case R.id.seek_bar_time_blink:
                mTvTimeBlink.setText(progress + "");
                FlashApplication.setPrefBlinkTimes(progress);
                break;
            case R.id.seek_bar_time_off:
                mTvSpeedFlashOff.setText(progress + "");
                FlashApplication.setPrefSpeedOff(progress);
                MODE = 1;
                mFlashHelper.blinkTest(MODE);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_time_start:
                // The start and end time rows only open a picker while timer mode is stored as on,
                // which matches the gray labels shown when it is off.
                if (FlashApplication.getPrefModeTimer()) {
                    showPicker(mTvTimeStart);
                }
                break;
            case R.id.btn_time_end:
                if (FlashApplication.getPrefModeTimer()) {
                    showPicker(mTvEndTime);
                }
                break;
            case R.id.lnl_share:
                handleShare();
                break;
            case R.id.lnl_rate:
                handleRate();
                break;
            case R.id.lnl_fake_call:
                // Like the select-app row, the fake call row shows a full-screen ad first and then
                // asks MainActivity to add the fake call fragment in the callback.
                AdsUtil.showAdsFullBeforeDoAction(getContext(), new Callback() {
                    @Override
                    public void callBack(Object obj, int type) {

                        ((MainActivity) getActivity()).addFakecallFragment();

                    }
                });
                break;
            case R.id.tv_test_flash:
                // Test clears the stop flag, marks a test run and starts blinking. The two label
                // colors then swap so Test appears inactive and Stop appears active.
                if (mFlashHelper != null) {
                    mFlashHelper.stop = false;
                    mFlashHelper.isTest = true;
                    mFlashHelper.blinkTest(MODE);
                }
                mTvTestFlash.setTextColor(getResources().getColor(R.color.gray));
                mTvStopFlash.setTextColor(getResources().getColor(R.color.colorTitle));
                break;
            case R.id.tv_stop_flash:
                if (mFlashHelper != null) {
                    mFlashHelper.stop = true;
                    mFlashHelper.isTest = false;
                    // Stop sets the opposite flags and then turns the flash off, using stopFlash
                    // on API 23 and later and turnOffFlash on earlier versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mFlashHelper.stopFlash();
                    } else {
                        mFlashHelper.turnOffFlash();
                    }
                }
                mTvTestFlash.setTextColor(getResources().getColor(R.color.colorTitle));
                mTvStopFlash.setTextColor(getResources().getColor(R.color.gray));
                break;
        }
    }

    /**
     * Builds a plain-text share with the app name as subject and a short recommendation followed
     * by APP_URL, then offers it through a chooser. Any exception is caught and printed, so a
     * failed share does not end the screen.
     */
    private void handleShare() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + APP_URL;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the same store link string as APP_URL.
     */
    public static final String RATE_APP_URL = "https://play.google.com/store/apps/details?id=com.example.flashalert";

    private void handleRate() {
        // ACTION_VIEW on this store link lets the system choose which app opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RATE_APP_URL)));
    }

    /**
     * Opens a 24-hour time picker that starts at the current time. The chosen time is written into
     * the given label and into the timer preference chosen by that label's id. For example, 7
     * hours and 5 minutes becomes "07:05". Labels with any other id only get their text updated.
     */
    public void showPicker(final TextView time) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute,
                                          int second) {
                        // %02d pads single digits, so every stored time has the same HH:mm width
                        // that initData later shows.
                        String hours = String.format("%02d", hourOfDay);
                        String minutes = String.format("%02d", minute);
                        String times = hours + ":" + minutes;
                        time.setText(times);
                        if (time.getId() == R.id.tv_time_start) {
                            FlashApplication.setPrefTimerFrom(times);
                        } else if (time.getId() == R.id.tv_end_time) {
                            FlashApplication.setPrefTimerTo(times);
                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        tpd.setAccentColor(Color.parseColor("#009688"));
        // Shown through the fragment's manager under a fixed tag.
        tpd.show(getFragmentManager(), "Time picker");
    }
}
