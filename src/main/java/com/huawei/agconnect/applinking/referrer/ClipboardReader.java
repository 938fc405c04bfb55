/*
 * Reads an install click id from the clipboard text, retrying when the clipboard is still empty,
 * and can clear the clipboard afterwards. readReferrer resets the retry count and installs one
 * listener. Each delayed read posts a clipboard read through a Handler and hands the text to that
 * listener. The listener either schedules another read or completes the shared result source with
 * the agc_click_id value or an error.
 */
package com.huawei.agconnect.applinking.referrer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.internal.UrlParams;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.HashMap;

public class ClipboardReader {
    /**
     * Retries made for the current readReferrer call; reset to 0 on each call.
     */
    private int clickRetryCount;
    /**
     * Kept in a field so every retry reports back to the same listener and the same result source.
     */
    private ClipboardCompleteListener listener;

    private class ClipboardCompleteListener implements OnCompleteListener<String> {
        private final Activity activity;
        private final TaskCompletionSource<String> resultSource;

        public ClipboardCompleteListener(Activity activity, TaskCompletionSource<String> resultSource) {
            this.activity = activity;
            this.resultSource = resultSource;
        }

        @Override
        public void onComplete(Task<String> task) {
            // Delayed reads only ever set a result, which is possibly null, so getResult here
            // never carries a failure.
            String clipboardText = task.getResult();
            if (TextUtils.isEmpty(clipboardText)) {
                // clipboard may not be ready yet: retry twice, 300 ms apart
                if (clickRetryCount < 2) {
                    // The count rises after scheduling, so the reads happen at 0 ms and then twice
                    // more 300 ms apart before the count reaches 2 and code 105 is raised.
                    readClipboardDelayed(activity , 300).addOnCompleteListener(listener);
                    clickRetryCount++;
                } else {
                    resultSource.setException(new AppLinkingException("clipboard empty", 105));
                }
            } else {
                // Non-empty text without an agc_click_id parameter fails with code 107 instead of
                // retrying.
                HashMap<String, String> values = UrlParams.parseReferrer(clipboardText);
                String clickId = values.get("agc_click_id");
                if (clickId == null) {
                    Logger.w("AppLinkingSDK", "read refer not contain click id from clipboard");
                    resultSource.setException(new AppLinkingException("read refer not contain click id",
                            107));
                    return;
                }
                resultSource.setResult(clickId);
            }
        }
    }

    private Task<String> readClipboardDelayed(final Activity activity, int delayMs) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // The no-argument Handler binds to the calling thread's Looper, so readReferrer must be
        // called on a thread that has one, and the read runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                source.setResult(readClipboardText(activity));
            }
        }, delayMs);
        return source.getTask();
    }

    public Task<String> readReferrer(final Activity activity) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        clickRetryCount = 0;
        listener= new ClipboardCompleteListener(activity, source);
        readClipboardDelayed(activity , 0).addOnCompleteListener(listener);
        return source.getTask();
    }

    /**
     * Returns the first clip item's text, or null when there is no clip, no items, or empty text.
     */
    public String readClipboardText(Context context) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null &&
                clipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
            String text = clipText == null ? null : clipText.toString();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    public void clearClipboard(Context context) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Replaces the primary clip with an empty plain-text clip.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
