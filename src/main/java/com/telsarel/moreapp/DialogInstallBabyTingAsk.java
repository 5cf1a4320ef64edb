/*
 * Lays out a padded question above a row where OK and Cancel share the width, inside a Dialog that
 * Back cannot close. Each button's click listener is built with this instance, whose dialog and
 * listener fields are package-visible.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to install BabyTing: a question with OK and Cancel, built in code.
 */
class DialogInstallBabyTingAsk
{
    interface InstallBabyTingAskListener
    {
        void onCancelClick();

        void onOkClick();
    }

    final Dialog dialog;

    final InstallBabyTingAskListener listener;

    DialogInstallBabyTingAsk(Activity a, InstallBabyTingAskListener l)
    {
        // Assigned before the buttons are wired, since their click listeners are handed this
        // instance while the constructor is still running.
        listener = l;

        // 16 density-independent pixels in pixels, truncated: a density of 1.5 gives 24, and 2.0
        // gives 32.
        int pad = (int)(16 * a.getResources().getDisplayMetrics().density);

        TextView question = new TextView(a);
        question.setText("安装 BabyTing 吗？");
        question.setPadding(pad, pad, pad, pad);

        Button ok = new Button(a);
        ok.setText("确定");
        ok.setOnClickListener(new AskOkClickListener(this));

        Button cancel = new Button(a);
        cancel.setText("取消");
        cancel.setOnClickListener(new AskCancelClickListener(this));

        LinearLayout buttons = new LinearLayout(a);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 for both buttons splits the row's width evenly between them.
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(question, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(a);
        // Only the two buttons answer; Back does not leave the question unanswered.
        dialog.setCancelable(false);
        dialog.setContentView(root);
    }

    void show()
    {
        dialog.show();
    }
}
