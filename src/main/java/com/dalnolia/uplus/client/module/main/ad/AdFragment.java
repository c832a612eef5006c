/*
 * Shows a full-screen ad image for one HomeEvent in a dialog that the back key cannot close. The
 * event arrives as a Serializable argument from newInstance and is read in onViewCreated. Tapping
 * the image sends a prize claim for that event and closes the dialog when the claim succeeds,
 * while the close button dismisses directly. Every dismissal is forwarded to an optional listener,
 * and the view bindings made in onCreateView are released in onDestroyView.
 */
package com.dalnolia.uplus.client.module.main.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.event.GetPrizeBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AdFragment extends DialogFragment {
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.ad_iv)
    ImageView mAdIv;
    @BindView(R.id.ad_close)
    ImageView mAdClose;
    private Unbinder unbinder;
    /**
     * Event read from the arguments in onViewCreated; pick reads its ids, and it is non-null there
     * because a null event dismisses before any click listener is set.
     */
    private HomeEvent mEvent;
    private DialogInterface.OnDismissListener mDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // On API 21 and later the window gets a translucent status bar, so the dialog can extend
        // under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    /**
     * Full height in pixels of the default display, as reported by its metrics.
     */
    private static int getScreenHeight(@NonNull Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource id is not found.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (dialog.getWindow() != null) {
                int screenHeight = getScreenHeight(getActivity());
                getStatusBarHeight(getContext());
                // Width fills the parent and height is the display height in pixels; if that
                // height reads 0, it falls back to MATCH_PARENT.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : screenHeight);
            }

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, so the user cannot dismiss the ad with
                    // it; every other key passes through.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    else
                        return false; //默认返回 false
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_fragment_ad, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEvent = (HomeEvent) getArguments().getSerializable("data");
        // Without an event there is nothing to show, so the dialog closes before any image load or
        // click listener is set up.
        if (mEvent == null) {
            dismiss();
            return;
        }

        // The tag must be a numeric string: a tag of 0 keeps the layout's background, while 1 or
        // more, for example 2, makes it transparent.
        if (Integer.valueOf(getTag()) > 0) {
            mMainLayout.setBackgroundResource(R.color.transparent);
        }

        // Fit-center scaling; DiskCacheStrategy.NONE keeps the downloaded image out of the disk
        // cache.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // Loading through the application context ties the request to the app's lifetime rather
        // than to this fragment's.
        Glide.with(App.getInstance())
                .asBitmap()
                .load(mEvent.imageUrl)
                .apply(options)
                .into(mAdIv);

        mAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    /**
     * Builds the claim body from the event's activityId, activityType and completeRecordId, sends
     * it on an io thread and handles the reply on the main thread; each tap sends its own request.
     */
    private void pick() {
        GetPrizeBody body = new GetPrizeBody();
        body.activityId = mEvent.activityId;
        body.activityType = mEvent.activityType;
        body.completeRecordId = mEvent.completeRecordId;
        SmallBusApi.getEventApi().getPrize(body)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // dismissAllowingStateLoss still closes the dialog if the host's state
                            // was already saved by the time the reply arrives.
                            dismissAllowingStateLoss();
                            Toost.message("领取成功");
                        } else {
                            Toost.message(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toost.message(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Called after this dialog is dismissed (HomeActivity shows the next ad from it).
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal handling runs first, then the same DialogInterface is passed on to
        // the listener.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Stores the event under the "data" key that onViewCreated reads back.
     */
    public static AdFragment newInstance(HomeEvent event) {
        Bundle args = new Bundle();
        args.putSerializable("data", event);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
