/*
 * Runs the app update flow. checkUpdateInfo shows a notice dialog, and its 下载 button opens a
 * progress dialog and calls downloadApk, which reads the url from SharedPreferences and copies the
 * response into a file on a background thread. That thread only posts DOWN_UPDATE, DOWN_OVER or
 * DOWN_FAILED to mHandler, which updates the views on the thread that created it, since a
 * no-argument Handler binds to that thread's Looper. The UpdateManager must therefore be built on
 * the main thread. On DOWN_OVER the handler closes the dialog and opens the installer for the
 * saved file.
 */
package com.obveren.meida.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: asks whether to update, then downloads the package from the url stored under
 * "download_url" into the app's folder, showing the progress, and opens the installer.
 */
public class UpdateManager {

    /**
     * Message codes sent from the download thread to mHandler; each maps to one case in
     * handleMessage.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAILED = 3;
    // sd-relative path of the downloaded package
    private static final String saveFileName = ConstantValues.PROJECT_NAME + "meida.apk";

    private Context mContext;
    private Dialog noticeDialog;
    private Dialog downloadDialog;
    private ProgressBar mProgress;
    /**
     * A percentage from 0 to 100, written by the download thread and read by the handler on
     * DOWN_UPDATE.
     */
    private int progress;
    // set by the cancel button; the download loop stops at its next read
    private boolean interceptFlag = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_FAILED:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 外部接口让主Activity调用
     */
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage("有新版本，是否下载更新？");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After a cancel, the loop exits without sending DOWN_OVER, so the installer does
                // not open, and the partly written file is closed and left on disk.
                interceptFlag = true;
            }
        });
        // Back presses cannot close it, so it closes through 取消 or through the handler's DOWN_OVER
        // and DOWN_FAILED cases.
        builder.setCancelable(false);
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadApk();
    }

    private void downloadApk() {
        // Reset on each call, so a new download after a cancel is not stopped at once.
        interceptFlag = false;
        final String apkUrl = SharedPreferencesUtil.getString(mContext, ConstantValues.APP_DOWNLOAD_URL, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length; then progress
                    // is never set and the bar stays where it was.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileUtils.creatDirection(ConstantValues.PROJECT_NAME);
                    File apkFile = new File(FileUtils.sdCardPath + saveFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        // read returns -1 at the end of the stream, and that is the only path that
                        // sends DOWN_OVER.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        count += numread;
                        if (length > 0) {
                            // For example, 512000 of 2048000 bytes gives 0.25 * 100 = 25; the
                            // float cast keeps integer division from yielding 0 until the very
                            // end.
                            progress = (int) (((float) count / length) * 100);
                        }
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    } while (!interceptFlag); // 点击取消就停止下载
                    fos.close();
                    is.close();
                    conn.disconnect();
                } catch (IOException e) {
                    // Any IOException, from connecting through writing, ends here, and DOWN_FAILED
                    // closes the dialog and shows the toast.
                    LoggerUtils.e("下载失败:" + e.getMessage());
                    mHandler.sendEmptyMessage(DOWN_FAILED);
                }
            }
        }).start();
    }

    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = new File(FileUtils.sdCardPath + saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // This MIME type routes the intent to the system package installer, which receives the
        // file Uri directly.
        i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start from any Context, including one that is not an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
}
