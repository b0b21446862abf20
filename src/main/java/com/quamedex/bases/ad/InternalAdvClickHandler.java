/*
 * Handles a click on an advert by acting on its interactive URL according to its interactive mode,
 * then reporting the outcome to the click statistician. App mode parses the URL as JSON and tries
 * four targets in turn, h5 mode opens the URL directly, and image mode shows the URL's image in a
 * full-screen dialog over an activity. When no resumed activity is used, a one-time creation hook
 * is registered before ImageInteractiveActivity is launched, so the dialog opens in that new
 * activity and finishes it on dismissal. The dialog shows a spinner until the image loader
 * returns, then reveals the image and a close button once layout settles.
 */
package com.quamedex.bases.ad;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.mars.xlog.DFLog;
import com.quamedex.bases.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

class InternalAdvClickHandler implements AdvClickHandleInterceptor {

    /**
     * Returns true only when an app, market or browser target was launched; image mode, an empty
     * URL and an unknown mode leave it false. The statistician gets the mode that actually ran, so
     * a fallback in app mode is reported as market or h5 rather than app.
     */
    @Override
    public boolean onClickHandle(final Context context, final AdMgr adMgr, final Advert advert, AdvClickStatistician statistician, JumpOptions options) {
        /*
         * 跳转
         */
        boolean ret = false;
        final String interactiveUrl = advert.getInteractiveUrl();
        String interactiveMode = advert.getInteractiveMode();
        if (!TextUtils.isEmpty(interactiveUrl)) {
            if ("app".equals(interactiveMode)) {
                try {
                    // The URL itself is a JSON object naming the targets; a parse failure is
                    // caught below, leaving ret false and the reported mode as app.
                    JSONObject obj = new JSONObject(interactiveUrl);
                    String appOpenAction = obj.optString("appAction");
                    String appPackage = obj.optString("appHome");
                    String appDownloadAction = obj.optString("marketAction");
                    String h5Action = obj.optString("browserAction");

                    // Targets are tried in a fixed order (open action, package launch, market
                    // action, browser action), and the first that starts wins.
                    if (AdvUtils.startActionView(context, appOpenAction)) {
                        ret = true;
                    } else if (AdvUtils.startAppByPackage(context, appPackage)) {
                        ret = true;
                    } else if (AdvUtils.startActionView(context, appDownloadAction)) {
                        ret = true;
                        interactiveMode = "market";
                    } else {
                        ret = AdvUtils.startActionView(context, h5Action);
                        interactiveMode = "h5";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("h5".equals(interactiveMode)) {
                ret = AdvUtils.startActionView(context, interactiveUrl);
            } else if ("image".equals(interactiveMode)) {

                Activity activity = null;
                // Unless the options force a new activity, the image goes over the currently
                // resumed activity; a null options object counts as not forcing.
                if (options == null || !options.startNewActivityIfImage) {
                    /*
                     * 寻找当前顶部Activity
                     */
                    activity = AdMgr.getCurrentResumedActivity();
                }
                DFLog.d("activity = %s", activity);
                // The hook is registered before startActivity so the target's creation cannot be
                // missed, and only an ImageInteractiveActivity matches it.
                if (activity == null) {
                    AdMgr.hookActivityCreatedOnlyOnce(new AdMgr.ActivityCreatedMonitor() {

                        @Override
                        public String target() {
                            return ImageInteractiveActivity.class.getCanonicalName();
                        }

                        @Override
                        public void onTargetCreated(Activity target) {
                            // Posting defers the dialog until after the current creation callback
                            // returns; passing true makes dismissal finish this launched activity.
                            target.getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    showImageInteractive(adMgr, interactiveUrl, target, true);
                                }
                            });
                        }
                    });
                    context.startActivity(new Intent(context, ImageInteractiveActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    showImageInteractive(adMgr, interactiveUrl, activity, false);
                }

            }
        }
        /*
         * 点击统计
         */
        statistician.statistics(ret, interactiveMode);
        return ret;
    }

    /**
     * Shows the full-screen dialog at once with only a spinner, then asks the configured image
     * loader for interactiveUrl; the image and close button are added in the load callback. That
     * callback reaches the activity, dialog, container and spinner only through weak references,
     * and a cleared one or a null drawable dismisses the dialog instead.
     */
    private void showImageInteractive(final AdMgr adMgr, final String interactiveUrl, final Activity activity, final boolean finishActivityOnDismiss) {
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final FrameLayout actDecorView = (FrameLayout) activity.getWindow().getDecorView();

        /*
         * save original activity dui
         */
        final int systemUiVisibility = actDecorView.getSystemUiVisibility();

        /*
         * keep layout stable while not in fullscreen
         */
        if ((systemUiVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN) != systemUiVisibility) {
            actDecorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        final Window window = dialog.getWindow();
        if (window != null) {
            final FrameLayout layout = (FrameLayout) (window.getDecorView().findViewById(android.R.id.content));
            layout.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ProgressBar loadingView = new ProgressBar(new ContextThemeWrapper(activity,
                    android.R.style.Widget_Holo_ProgressBar_Large));
            layout.addView(loadingView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Match-parent width and height stretch the dialog over the whole screen, so taps
            // around the image land on the content container.
            WindowManager.LayoutParams windowLp = window.getAttributes();
            windowLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            windowLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowLp);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(final DialogInterface dialog) {
                    // Fullscreen and a transparent background are applied once the dialog is on
                    // screen, leaving the activity visible behind the image.
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    window.setAttributes(params);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(final DialogInterface dialog) {
                    Activity activity = activityRef.get();
                    // Only an activity launched for the image is finished; the saved UI flags are
                    // restored in either case.
                    if (activity != null && finishActivityOnDismiss) {
                        activity.finish();
                    }
                    actDecorView.setSystemUiVisibility(systemUiVisibility);
                }
            });

            dialog.show();
            final WeakReference<Dialog> dialogRef = new WeakReference<>(dialog);
            final WeakReference<FrameLayout> containerRef = new WeakReference<>(layout);
            final WeakReference<ProgressBar> loadingRef = new WeakReference<>(loadingView);
            adMgr.getConfig().getImageLoader().load(new AdMgr.ImageDrawableRequest() {

                @Override
                public int width() {
                    return 0;
                }

                @Override
                public int height() {
                    return 0;
                }

                @Override
                public String url() {
                    return interactiveUrl;
                }

                @Override
                public void loadFinish(Drawable drawable) {

                    Activity activity = activityRef.get();
                    final Dialog dia = dialogRef.get();
                    final FrameLayout container = containerRef.get();
                    // Any missing piece means the image cannot be placed, so the else branch only
                    // dismisses the dialog, which still runs the dismiss listener.
                    if (dia != null && activity != null && drawable != null && container != null) {
                        // Width is a fixed fraction of the activity's decor width and height
                        // follows a fixed width-to-height ratio, each rounded by adding 0.5; for a
                        // 1080-pixel decor, width is 991 and height is 548.
                        final int imageWidth = (int) (0.91796875f * activity.getWindow().getDecorView().getWidth() + 0.5f);
                        final float imgWidthHeightRatio = 1.8076923f;
                        final int imageHeight = (int) (imageWidth / imgWidthHeightRatio + 0.5f);

                        final ImageView image = new ImageView(activity);
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        image.setImageDrawable(drawable);
                        // Image and close button start invisible and appear only after layout
                        // settles; being clickable, the image consumes its own taps so they do not
                        // reach the container's dismiss listener.
                        image.setVisibility(View.INVISIBLE);
                        image.setClickable(true);
                        if (drawable instanceof Animatable) {
                            ((Animatable) drawable).start();
                        }
                        container.addView(image, new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.CENTER));

                        final ImageView close = new ImageView(activity);
                        close.setImageResource(R.drawable.lib_adv_close);
                        close.setVisibility(View.INVISIBLE);
                        // cancel ends in the same dismiss listener as dismiss, which finishes a
                        // launched activity and restores the UI flags.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dia.isShowing()) {
                                    dia.cancel();
                                }
                            }
                        });
                        container.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));

                        final View loadingView = loadingRef.get();
                        // Reveals the content: drops the spinner, shows the image, and 300 ms
                        // later places the close button, by which time the image has its laid-out
                        // position and size.
                        Runnable exe = new Runnable() {

                            @Override
                            public void run() {
                                /*
                                 * remove loading view
                                 */
                                if (loadingView != null && loadingView.getParent() != null) {
                                    ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                                }

                                image.setVisibility(View.VISIBLE);

                                image.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        int imageX = (int) image.getX();
                                        int imageY = (int) image.getY();
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) close.getLayoutParams();
                                        // Centres the close button on the image's top-right
                                        // corner: with the image at x 44, width 991 and a 60-pixel
                                        // button, leftMargin is 44 + 991 - 30 = 1005, and
                                        // topMargin is the image's y less 30.
                                        params.leftMargin = (int) (imageX + image.getWidth() - 1.f * close.getWidth() / 2);
                                        params.topMargin = (int) (imageY - 1.f * close.getHeight() / 2);
                                        close.setVisibility(View.VISIBLE);
                                        close.setLayoutParams(params);
                                        /*
                                         * 关闭按钮点击区域扩大
                                         */
                                        ViewUtil.expandViewTouchDelegate(close, 30);
                                        // Taps on the background close the dialog only from this
                                        // point on, after the close button is in place.
                                        container.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dia.dismiss();
                                            }
                                        });
                                    }
                                }, 300);
                            }
                        };

                        // Waits for layout to go quiet: each layout pass cancels the pending
                        // reveal and schedules it again with a delay that shrinks by 100 ms per
                        // pass, starting at 500 ms when animator scaling is on and 300 ms when
                        // off. With scaling on, the first three passes schedule 500, 400 and 300
                        // ms.
                        container.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    ViewTreeObserver.OnGlobalLayoutListener owner = this;

                                    int count = 0;

                                    boolean animable = areAnimatorsEnabled();

                                    Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            // The listener removes itself before running exe, so
                                            // the reveal happens once and later layouts do not
                                            // repeat it.
                                            container.getViewTreeObserver().removeOnGlobalLayoutListener(owner);
                                            container.removeView(loadingView);
                                            exe.run();
                                        }
                                    };

                                    @Override
                                    public void onGlobalLayout() {
                                        container.removeCallbacks(r);
                                        container.postDelayed(r, (animable ? 500 : 300) - (count++) * 100);
                                    }
                                });
                    } else {
                        if (dia != null) {
                            dia.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads ValueAnimator's private static duration scale by reflection; a zero scale, or any
     * failure to read the field, gives false.
     */
    private boolean areAnimatorsEnabled() {
        boolean ret = false;
        try {
            Field scaleFieldHandle = ValueAnimator.class.getDeclaredField("sDurationScale");
            scaleFieldHandle.setAccessible(true);
            float scale = (float) scaleFieldHandle.get(null);
            ret = scale != 0;
        } catch (Exception e) {
        }
        return ret;

    }

    @Override
    public String[] intercepts() {
        return null;
    }

    @Override
    public boolean continueHandleIfInterceptFail() {
        return true;
    }
}
