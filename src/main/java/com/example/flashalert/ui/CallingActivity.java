/*
 * Runs a call screen that rings and blinks: onCreate starts the shared FlashHelper blinking in
 * test mode, loops the default ringtone, then looks up the views and wires the buttons. Caller
 * name and number come from the intent extras "myfakename" and "myfakenumber". Accept swaps the
 * ringing layout for the in-call layout and silences sound and flash, while reject and end also
 * close the screen. onDestroy releases the player and calls stopFlash again, so stopFlash may run
 * twice for one call.
 */
package com.example.flashalert.ui;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.flashalert.R;
import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.utils.FlashHelper;
import com.jgabrielfreitas.core.BlurImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallingActivity extends AppCompatActivity {

    /**
     * Shared instance from FlashApplication, not created here; it can be null, so every use is
     * guarded.
     */
    private FlashHelper mFlashHelper;
    public MediaPlayer player;

    private BlurImageView mBlurImageView;
    private TextView mContactName, mContactNumber, mTimer, mAnswerCall, mRejectCall, mSendMessage;
    private CircleImageView mProfileImage;
    private ImageButton mMessageBubble, mAccept, mReject, mEndButton, mMute, mDialer, mSpeaker,mAdd,mVideoCall,mContacts;

    private RelativeLayout mDefaultLayout, mInCall,mControlButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlashHelper = FlashApplication.mFlashHelper;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, and it is set
        // before setContentView so the layout is inflated under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_calling);
        // Both flags are set before blinkTest(1) starts, and stopFlash reverses each of them.
        if (mFlashHelper != null) {
            mFlashHelper.stop = false;
            mFlashHelper.isTest = true;
            mFlashHelper.blinkTest(1);
        }

        // Null when there is no default ringtone or it cannot be opened; the call then only blinks.
        player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        if (player != null) {
            // Looping keeps it ringing until one of the buttons, or leaving the screen, stops it.
            player.setLooping(true);
            player.start();
        }

        // initView must run first, because initData attaches listeners to the views it finds and
        // would otherwise hit null fields.
        initView();

        initData();
    }


    /**
     * Sets stop and isTest back, then turns the light off with stopFlash on API 23 and newer or
     * turnOffFlash on older versions; with no helper it does nothing.
     */
    private void stopFlash()
    {
        if (mFlashHelper != null) {
            mFlashHelper.stop = true;
            mFlashHelper.isTest = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFlashHelper.stopFlash();
            } else {
                mFlashHelper.turnOffFlash();
            }
        }
    }

    private void initData()
    {
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // stop only halts playback, and the player is released later in onDestroy.
                if (player != null) {
                    player.stop();
                }
                // Unlike reject and end, accept keeps the activity open and only switches which
                // layout is visible.
                mDefaultLayout.setVisibility(View.GONE);
                mInCall.setVisibility(View.VISIBLE);
                stopFlash();
            }
        });

        mReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (player != null) {
                    player.stop();
                }
                stopFlash();
                finish();

            }
        });

        mEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                }
                stopFlash();
                finish();

            }
        });

        // A missing or empty extra leaves the text that the layout already shows.
        String number = getContactNumber();
        String name = getContactName();

        if (name != null && !name.isEmpty())
        {
            mContactName.setText(name);
        }

        if (number != null && !number.isEmpty())
        {
            mContactNumber.setText(number);
        }
    }

    private String getContactNumber()
    {
        String  value = null;

        // Any exception while reading the extras is swallowed, so the caller just gets null.
        try {
            Bundle bundle = getIntent().getExtras();

            if (bundle!=null)
            {
                value = bundle.getString("myfakenumber");
            }
        }catch (Exception e){

        }
        return value;

    }


    private String getContactName()
    {
        String  value = null;

        try {
            Bundle bundle = getIntent().getExtras();

            if (bundle!=null)
            {
                value = bundle.getString("myfakename");
            }
        }catch (Exception e){

        }
        return value;

    }

    /** However the screen closes, the ringtone and the flash end with it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is needed even if a button already stopped playback, because stop does not free
        // the player.
        if (player != null) {
            player.release();
        }
        stopFlash();
    }

    private void initView() {

        mBlurImageView = findViewById(R.id.BlurImageView);
        mContactName = findViewById(R.id.contactName);
        mContactNumber = findViewById(R.id.contactNumber);
        mProfileImage = findViewById(R.id.profileImage);
        mTimer = findViewById(R.id.timer);
        mDefaultLayout = findViewById(R.id.default_layout);
        mMessageBubble = findViewById(R.id.messageBubble);
        mSendMessage = findViewById(R.id.sendMessage);
        mControlButtons = findViewById(R.id.controlButtons);
        mReject = findViewById(R.id.reject);
        mRejectCall = findViewById(R.id.rejectCall);
        mAccept = findViewById(R.id.accept);
        mAnswerCall = findViewById(R.id.answerCall);
        mInCall = findViewById(R.id.inCall);
        mMute = findViewById(R.id.mute);
        mDialer = findViewById(R.id.dialer);
        mSpeaker = findViewById(R.id.speaker);
        mAdd = findViewById(R.id.add);
        mVideoCall = findViewById(R.id.videoCall);
        mContacts = findViewById(R.id.contacts);
        mEndButton = findViewById(R.id.endButton);
    }
}
