/*
 * Static helpers that several screens call for browsing, login checks, push banners and updating
 * the app. The update path runs updateTip, which shows the dialog, then download, which fetches
 * the apk with FileDownloader. When the download completes, install hands the apk to the system
 * installer. For a forced update, the download callbacks call updateTip again, so the flow repeats
 * until the activity finishes.
 */
package com.dalnolia.uplus.client.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalnolia.uplus.client.analysis.AnalysisUtil;
import com.dalnolia.uplus.client.analysis.ViewType;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.base.CustomDialogActivity;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.bean.localbean.PushNotification;
import com.dalnolia.uplus.client.bus.EventType;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.Toost;
import com.orhanobut.dialogplus.DialogPlus;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Actions shared by several screens: H5 pages, login state, push banners and the app update.
 */
public class Actions {

    public static void goWeb(Context context, String title, String url) {
        AppBrowseActivity.launch(context, title, url);
    }

    public static boolean isLogin() {
        return App.getInstance().isLogin();
    }

    /**
     * Shows the push as the in-app banner (CustomDialogActivity, which replays it when already on
     * top).
     */
    public static void notification(Context context, PushNotification notification) {
        Intent intent = new Intent(context, CustomDialogActivity.class);
        intent.putExtra(Constants.ExtraKey.KEY_DATA, notification);
        // NEW_TASK lets callers pass a context that is not an activity, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void updateTip(Activity activity, Version version) {
        updateTip(activity, version, false);
    }

    /**
     * Update dialog for version.androidPackageUrl. A suggested update can be put off ("以后再说");
     * "立即更新" downloads the apk in the background and opens the installer when it is done.
     * A forced update has only "立即更新": the download shows its progress and the dialog comes
     * back after the installer or a failed download, so the app is not used on the old version.
     * Closing the dialog posts EventType.TYPE_UPDATE (302), which finishes UpdateDialogActivity.
     */
    public static void updateTip(final Activity activity, final Version version, final boolean force) {
        // An empty or missing versionName leaves the title without a version suffix.
        String title = TextUtils.isEmpty(version.versionName) ? "发现新版本" : "发现新版本 " + version.versionName;
        // A forced update gets neither a listener nor a label for this button, so only the update
        // button remains.
        IDialog.OnClickListener later = force ? null : new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                AnalysisUtil.pushEvent(ViewType.DIALOG_UPDATE, "以后再说");
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_UPDATE));
            }
        };
        CenterDialog.create(activity, false, title, version.content, force ? null : "以后再说", later,
                "立即更新", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        AnalysisUtil.pushEvent(ViewType.DIALOG_UPDATE, "立即更新");
                        // In the forced case TYPE_UPDATE is not posted here, so the screen behind
                        // the dialog stays open while the download runs.
                        download(activity, version, force);
                        if (!force) {
                            Toost.message("正在后台下载新版本");
                            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_UPDATE));
                        }
                    }
                }).show();
    }

    private static void download(final Activity activity, final Version version, final boolean force) {
        // The application context outlives the activity, so a finished download can still be
        // installed. Only the progress dialog needs the activity's window.
        final Context context = activity.getApplicationContext();
        // Only a forced update shows progress. A suggested one downloads silently with progress
        // null throughout, and every callback checks for that.
        final ProgressDialog progress = force ? new ProgressDialog(activity) : null;
        if (progress != null) {
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMessage("正在下载新版本…");
            progress.setCancelable(false);
            progress.setMax(100);
            progress.show();
        }
        // Named by androidRecentVersion in the app's external Downloads dir: a value of 312 gives
        // uplus_312.apk.
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "uplus_" + version.androidRecentVersion + ".apk");
        // A file already downloaded from the same url is reused and completes at once.
        FileDownloader.getImpl().create(version.androidPackageUrl).setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Guards against dividing by a zero or negative total.
                        if (progress != null && totalBytes > 0) {
                            // Multiplied as a long because soFarBytes * 100 overflows int beyond
                            // about 21 MB. For example, 15,000,000 of 30,000,000 bytes gives
                            // 1,500,000,000 / 30,000,000 = 50.
                            progress.setProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        finish(progress);
                        install(context, new File(task.getTargetFilePath()));
                        // Skipped once the activity is finishing, since a dialog cannot be shown
                        // on it.
                        if (force && !activity.isFinishing()) {
                            updateTip(activity, version, true);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        finish(progress);
                        // For a suggested update this toast is the only sign of the failure.
                        Toost.message("下载失败，请稍后重试");
                        if (force && !activity.isFinishing()) {
                            updateTip(activity, version, true);
                        }
                    }
                }).start();
    }

    private static void finish(ProgressDialog progress) {
        // Checks isShowing, so a dialog that is already dismissed is left alone.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Opens the system installer; from Android 7 the apk is shared through the app's FileProvider
     * ({package}.fileprovider, res/xml/update_file_paths.xml).
     */
    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because this starts from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
