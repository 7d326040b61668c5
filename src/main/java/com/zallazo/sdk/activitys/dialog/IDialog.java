/*
 * Callback contract for the SDK dialogs: a build hook that binds the inflated layout before
 * showing, and a dismiss hook handed the dialog itself.
 */
package com.zallazo.sdk.activitys.dialog;

import android.view.View;

public interface IDialog {
    void dismiss();

    interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }

    interface OnBuildListener {
        /**
         * Called with the inflated layout before the dialog shows, to find and bind its views.
         */
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }
}
