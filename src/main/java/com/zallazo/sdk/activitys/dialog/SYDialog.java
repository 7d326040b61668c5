/*
 * Builds and shows a title-less Android dialog from a layout resource through a fluent Builder.
 * The setters only record options; show() creates the dialog, inflates the layout, lets the build
 * listener bind views, then applies content, cancel rules, the dismiss callback and the window's
 * gravity, animation, dim and width before showing it. Each show() call makes a new dialog, so one
 * Builder can show several with the same options.
 */
package com.zallazo.sdk.activitys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SYDialog extends Dialog implements IDialog {
    /**
     * Private, so dialogs come only from Builder.show(), which sets up the window.
     */
    private SYDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private int animStyle;
        private float screenWidthP;
        private int gravity = Gravity.CENTER;
        /**
         * Applied on every show(), because show() always adds FLAG_DIM_BEHIND; a caller who never
         * sets it still gets half dimming.
         */
        private float windowBackgroundP = 0.5f;
        private boolean cancelable = true;
        private boolean cancelableOutSide = true;
        private IDialog.OnDismissListener dismissListener;
        private IDialog.OnBuildListener buildListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        /** The dialog's width as a fraction of the screen's; 0 wraps its content. */
        public Builder setScreenWidthP(float screenWidthP) {
            this.screenWidthP = screenWidthP;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** How much the screen behind the dialog dims, from 0 to 1. */
        public Builder setWindowBackgroundP(float windowBackgroundP) {
            this.windowBackgroundP = windowBackgroundP;
            return this;
        }

        /** Whether Back closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a tap outside closes the dialog. */
        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public Builder setOnDismissListener(IDialog.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setBuildChildListener(IDialog.OnBuildListener buildListener) {
            this.buildListener = buildListener;
            return this;
        }

        public SYDialog show() {
            final SYDialog dialog = new SYDialog(context);
            // Must come before setContentView, since Android throws if a window feature is
            // requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so the root view's own layout_width and layout_height are
            // not applied; the window layout set below decides the size.
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            if (buildListener != null) {
                // The listener runs before the content is set and before the dialog shows, so it
                // can wire buttons that later call dismiss() on the passed dialog.
                buildListener.onBuildChildView(dialog, view, layoutRes);
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOutSide);
            if (dismissListener != null) {
                // Wraps the platform listener so the callback receives this SYDialog as an IDialog
                // rather than a DialogInterface; with no listener none is installed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        dismissListener.onDismiss(dialog);
                    }
                });
            }
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            window.setWindowAnimations(animStyle);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(windowBackgroundP);
            // Example: widthPixels 1080 with screenWidthP 0.5 gives 540 px wide; the int cast
            // truncates any fraction. Height always wraps content, and at 0 or below the window
            // keeps its default layout.
            if (screenWidthP > 0) {
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * screenWidthP);
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }
    }
}
