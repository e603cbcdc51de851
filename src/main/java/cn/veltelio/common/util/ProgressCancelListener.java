/*
 * Cancel listener that CommonUtils.showProgressDialog attaches to its dialog; when finishOnCancel
 * is set, cancelling the dialog also finishes the activity that showed it.
 */
package cn.veltelio.common.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final boolean finishOnCancel;
    final Activity activity;

    ProgressCancelListener(boolean finishOnCancel, Activity activity) {
        this.finishOnCancel = finishOnCancel;
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        if (finishOnCancel) {
            activity.finish();
        }
    }
}
