/*
 * Gates the launch of a game activity behind a one-time privacy consent dialog. onCreate reads the
 * manifest meta-data flag isShowPrivateDialog; when it is false the game activity is started at
 * once, otherwise showPrivateDialog checks a consent flag kept in shared preferences and only
 * builds the dialog if consent was never given. Confirming stores the flag and starts the game,
 * while cancelling ends the process. The dialog text holds two clickable spans that open policy
 * pages built from a channel id read from meta-data.
 */
package com.zallazo.sdk.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallazo.sdk.SDKTools;
import com.zallazo.sdk.activitys.dialog.IDialog;
import com.zallazo.sdk.activitys.dialog.SYDialog;
import com.zallazo.sdk.utils.ResourceHelper;

public class XPrivateDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.core_private_layout"));

        // A missing key or a failed lookup yields false, so without this meta-data the dialog is
        // skipped entirely.
        boolean isOpen = getMetaDataBoolean(this,"isShowPrivateDialog");
        if(isOpen){
            showPrivateDialog();
        }else{
            startGameActivity();
        }
    }

    private void showPrivateDialog() {
        // Only setAgreePrivate(true) writes the flag, so once the user agrees, later launches go
        // straight to the game.
        boolean isAgreePrivate = getAgreePrivate();
        if(isAgreePrivate){
            startGameActivity();
        }else{
            // Final so the anonymous span handlers can capture it; an absent key gives 0, which
            // then appears in both policy URLs.
            final int channel = getMetaDataInt(this,"begindChannelId");
            // Neither the back key nor a touch outside closes the dialog, so the user has to press
            // confirm or cancel.
            new SYDialog.Builder(this)
                    .setDialogView(ResourceHelper.getIdentifier(this, "R.layout.core_layout_dialog_default"))
                    .setAnimStyle(ResourceHelper.getResource(this, "R.style.core_translate_style"))
                    .setScreenWidthP(0.85f)
                    .setGravity(Gravity.CENTER)
                    .setWindowBackgroundP(0.5f)
                    .setCancelable(false)
                    .setCancelableOutSide(false)
                    .setOnDismissListener(new IDialog.OnDismissListener() {
                        // Dismissal itself does nothing; the button handlers below do all the
                        // follow-up work.
                        @Override
                        public void onDismiss(IDialog dialog) {

                        }
                    })
                    .setBuildChildListener(new IDialog.OnBuildListener() {
                        @Override
                        public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                            TextView tvMsg = view.findViewById(ResourceHelper.getIdentifier(XPrivateDialogActivity.this, "R.id.tv_dialog_content"));

                            // The whole agreement string goes into one builder so that the spans
                            // can be attached by character offset.
                            SpannableStringBuilder style = new SpannableStringBuilder();
                            //整条文本字符串
                            style.append(getResources().getString(ResourceHelper.getResource(XPrivateDialogActivity.this, "R.string.begind_agreement")));
                            //设置部分文字点击事件
                            ClickableSpan clickableTeam = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    toWebView("https://gw.policy-host.example/policy/c/"+channel+"/protocol.html");
                                }
                            };
                            // The offsets are fixed positions in the begind_agreement string; if
                            // that text changes or is translated they must move with it, and an
                            // end beyond the text length makes setSpan throw.
                            style.setSpan(clickableTeam, 44, 50, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            //设置部分文字点击事件
                            ClickableSpan clickablePrivacy = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    toWebView("https://gw.policy-host.example/policy/c/"+channel+"/privacy.html");
                                }
                            };
                            style.setSpan(clickablePrivacy, 51, 57, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tvMsg.setText(style);
                            // Without LinkMovementMethod the TextView does not pass taps to the
                            // ClickableSpans.
                            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

                            Button confirm = view.findViewById(ResourceHelper.getIdentifier(XPrivateDialogActivity.this, "R.id.btn_ok"));
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // commit writes synchronously, so the flag is stored before
                                    // the game activity starts.
                                    setAgreePrivate(true);
                                    dialog.dismiss();
                                    startGameActivity();
                                }
                            });
                            TextView cancel = view.findViewById(ResourceHelper.getIdentifier(XPrivateDialogActivity.this, "R.id.tv_cancel"));
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                    // After finish, System.exit ends the whole process, so
                                    // declining closes the app rather than returning anywhere.
                                    System.exit(0);
                                }
                            });

                        }
                    }).show();
        }
    }

    /**
     * ACTION_VIEW hands the URL to whichever app can display it; if none can, startActivity
     * throws, and the catch only logs it, so the tap has no visible effect.
     */
    private void toWebView(String url){
        Log.d("OnlySdk index:",url);
        try{
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } catch (Exception e){
            Log.e("OnlySdk open url error",e.toString());
        }
    }

    /**
     * The target class name comes from the GameMainActivity meta-data; if it is missing or names
     * no class, the exception is printed and this activity is not finished, so it stays on screen.
     */
    private void startGameActivity(){
        String gameMainActivity = SDKTools.getMetaData(this,"GameMainActivity");
        try {
            Class cls = Class.forName(gameMainActivity);
            Intent intent = new Intent(this, cls);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same preferences file name and key as getAgreePrivate; the two must stay in step or
     * stored consent is never found.
     */
    private void setAgreePrivate(Boolean agreePrivate) {
        SharedPreferences sp = getSharedPreferences("agreePrivate", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("agreePrivate", agreePrivate);
        editor.commit();
    }

    private Boolean getAgreePrivate() {
        SharedPreferences sp = getSharedPreferences("agreePrivate", Activity.MODE_PRIVATE);
        return sp.getBoolean("agreePrivate", false);
    }

    public static boolean getMetaDataBoolean(Context context, String valueName) {
        boolean msg = false;
        try {
            // With no meta-data, metaData is null and the exception is caught, so the result stays
            // false.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getBoolean(valueName,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Follows the same pattern as getMetaDataBoolean for integers, returning 0 when the key is
     * absent or the lookup fails.
     */
    public static int getMetaDataInt(Context context, String valueName) {
        int msg = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getInt(valueName,0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }
}
