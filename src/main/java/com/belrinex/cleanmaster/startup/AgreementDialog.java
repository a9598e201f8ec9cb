package com.belrinex.cleanmaster.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.calendar.lazy.R;

/**
 * The user agreement shown in safe mode: the text, links to the user agreement and the privacy
 * policy, and agree and disagree buttons. Agree sends the exit-safe-mode broadcast and reports
 * which == 0; disagree reports which == 1.
 */
public class AgreementDialog extends Dialog {
    public interface UrlOpener {
        void openUrl(String url);
    }

    private DialogInterface.OnClickListener onButtonClickListener;
    private Activity activity;
    private UrlOpener urlOpener;

    public AgreementDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        onButtonClickListener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUrlOpener(UrlOpener opener) {
        urlOpener = opener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        findViewById(R.id.agreement_user_link).setOnClickListener(v -> openUrl(R.string.agreement_user_url));
        findViewById(R.id.agreement_privacy_link).setOnClickListener(v -> openUrl(R.string.agreement_privacy_url));
        findViewById(R.id.agreement_agree).setOnClickListener(v -> {
            activity.sendBroadcast(new Intent("com.android.safemode.action.EXIT_SAFE_MODE")
                    .setPackage(activity.getPackageName()));
            dismissWith(0);
        });
        findViewById(R.id.agreement_disagree).setOnClickListener(v -> dismissWith(1));
    }

    private void openUrl(int urlRes) {
        if (urlOpener != null) {
            urlOpener.openUrl(getContext().getString(urlRes));
        }
    }

    private void dismissWith(int which) {
        dismiss();
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(this, which);
        }
    }
}
