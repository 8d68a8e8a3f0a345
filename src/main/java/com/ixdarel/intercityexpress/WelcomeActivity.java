/*
 * Shows the splash screen while the app checks for updates, then opens MainActivity. onInit sets
 * up the HTTP publisher and the update provider, starts the update check and fades in the root
 * view. When the fade ends, a background thread waits until 1000 ms have passed since the listener
 * was created and the update-check event has set CAN_START. Then it starts MainActivity and
 * finishes. The back key is ignored, and a failed image-load event swaps in a bundled picture.
 */
package com.ixdarel.intercityexpress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.update.AppUpdateProvider;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;

import org.simple.eventbus.Subscriber;

public class WelcomeActivity extends SubscriberActivity {


    @SuppressWarnings("unused")
    private static final String TAG = "WelcomeActivity";
    private static final long ANIMATION_DURATION = 1000l;
    @SuppressWarnings("unused")
    public static final String KEY_FIRST_START = "is_first_start";
    /**
     * Set to true once the update check has finished, whatever its outcome; navigation waits
     * until then.
     */
    public static volatile Boolean CAN_START = false;
    private RelativeLayout rootView;
    private ImageView mImageView;
    private TextView mVision;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
        HttpPublisher mHttpPublisher = HttpPublisher.getInstance();
        // The publisher is set up before AppUpdateProvider takes it and before the update check
        // runs through it.
        mHttpPublisher.initialize(getApplicationContext());
        AppUpdateProvider.getInstance().initialize(mHttpPublisher);
        initViews();
        // The result arrives as an UPDATE_INFO event at updateCheckFinish.
        AppUpdateProvider.getInstance().getUpdateInfo();
    }

    protected void initViews() {
        mVision = findViewById(R.id.tv_version, TextView.class);
        mImageView = findViewById(R.id.welcome_img, ImageView.class);
        rootView = (RelativeLayout) findViewById(R.id.welcome_root);
        rootView.startAnimation(setAnimation());
    }

    @Subscriber(tag = AppUpdateProvider.UPDATE_INFO)
    private void updateCheckFinish(HttpMethod method) {
        CAN_START = true;
    }

    @Subscriber(tag = "WelcomeActivity")
    public void imageLoadFail(String msg) {
        // Any message other than "load image complete" falls back to the bundled welcome picture.
        if (!msg.equals("load image complete")) {
            mImageView.setImageResource(R.drawable.welcome_pic);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's resume and pause hooks follow the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private AnimationSet setAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        // fillAfter keeps the view fully opaque after the fade. Without it the view would return
        // to its start alpha of 0.
        alphaAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new WelcomeAnimationListener());
        return animationSet;
    }

    /**
     * Runs on the waiting thread: it pauses 50 ms, opens MainActivity and finishes the splash.
     */
    private void doNavgation() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ActivitySkipUtil.skipActivity(this, MainActivity.class);
        finish();
    }

    class WelcomeAnimationListener implements Animation.AnimationListener {

        /**
         * Taken when setAnimation creates the listener, just before the fade starts. With a
         * created time of t, the fade ends near t+1000, so the wait mostly hinges on CAN_START.
         */
        protected final long ANIMATION_DELAY = System.currentTimeMillis();

        @Override
        public void onAnimationEnd(Animation animation) {
            // The busy wait runs on its own thread so the UI thread is not blocked while the
            // update check finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Spins until at least 1000 ms have passed since that timestamp and CAN_START
                    // is true, which the end of the update check sees to.
                    while (true) {
                        long delay = System.currentTimeMillis() - ANIMATION_DELAY;
                        if (delay > ANIMATION_DURATION && CAN_START) {
                            break;
                        }
                    }
                    doNavgation();
                }
            }).start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }
}
