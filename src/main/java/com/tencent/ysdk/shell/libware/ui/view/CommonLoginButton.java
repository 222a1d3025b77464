/*
 * A login button that inflates a layout holding an icon and a label, with all of these resources
 * looked up by name at run time. After construction, callers can change its background, icon and
 * text. Each change is posted to the view's message queue, so the work runs on the view's UI
 * thread, not on the calling thread. Failed drawable lookups are logged instead of thrown.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.ResourceLookup;
import com.tencent.ysdk.shell.ShellLog;
import com.tencent.ysdk.shell.framework.ShellFramework;

public class CommonLoginButton extends LinearLayout {

    private static final String TAG = "YSDK." + "b";

    private ImageView icon;
    private TextView text;

    public CommonLoginButton(Context context) {
        super(context);
        // The layout is inflated with ShellFramework's context, not the constructor's, and is
        // attached to this view as its root. This must come before the findViewById calls, which
        // search the children it adds.
        LayoutInflater.from(ShellFramework.getInstance().getContext()).inflate(ResourceLookup.getLayoutId("com_tencent_ysdk_login_dialog_common_login_btn"), this);

        icon = findViewById(ResourceLookup.getViewId("com_tencent_ysdk_login_dialog_common_login_icon"));
        text = findViewById(ResourceLookup.getViewId("com_tencent_ysdk_login_dialog_common_login_text"));
    }

    /**
     * The drawable name is resolved only when the runnable runs. Any Throwable, such as a missing
     * resource, is logged and leaves the current background in place.
     */
    public void updateLoginBg(final String bgName) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    Drawable drawable = ShellFramework.getInstance().getContext().getResources().getDrawable(ResourceLookup.getDrawableId(bgName));
                    setBackgroundDrawable(drawable);
                }catch (Throwable e) {
                    ShellLog.error(TAG, "updateLoginBg fail " + e.getMessage());
                }
            }
        });
    }

    public void updateLoginIcon(final String iconName) {
        // A null or empty name hides the icon at once, without posting. A later valid name sets
        // the image and shows the icon again.
        if(TextUtils.isEmpty(iconName)) {
            icon.setVisibility(GONE);
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The icon is made visible only after the image is set. An unresolved name
                    // keeps the previous visibility, which stays GONE if an earlier call hid it.
                    icon.setImageResource(ResourceLookup.getDrawableId(iconName));
                    icon.setVisibility(VISIBLE);
                }catch (Throwable e) {
                    ShellLog.error(TAG, "updateLoginIcon fail " + e.getMessage());
                }
            }
        });
    }

    public void updateLoginText(final String loginText) {
        post(new Runnable() {
            @Override
            public void run() {
                // There is no resource lookup here, so unlike the other updates this runnable has
                // no exception handling.
                text.setText(loginText);
            }
        });
    }
}
