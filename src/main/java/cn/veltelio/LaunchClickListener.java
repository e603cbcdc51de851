/*
 * On a click, turns off automatic linking on the MLinkManager, records an event, and then opens
 * the link with the FloatView's parameters in the clicked view's Activity; when the context is
 * null, the view slides out instead.
 */
package cn.veltelio;

import android.app.Activity;
import android.view.View;

class LaunchClickListener implements View.OnClickListener {
    final FloatView owner;

    LaunchClickListener(FloatView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) view.getContext();
        if (activity != null) {
            MLinkManager.getInstance(owner.context).setAutoLinkEnabled(false);
            EventRecorder.recordEvent("abab");
            owner.mlinkApi.openLinkWithParams(activity, owner.params);
        } else {
            owner.slideOut();
        }
    }
}
