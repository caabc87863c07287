/*
 * Shows a title, a message and two buttons from dialog_my. onCreate fills the views from the
 * values the constructor stored, and each button tap goes to the given callback before the dialog
 * closes.
 */
package com.alvatix.yaerread.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvatix.yaerread.R;

/**
 * Two-button prompt. Sure and cancel call the matching MyDialogOnClick method, then dismiss.
 * Neither type nor contentView changes the look.
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    private String sureText;
    private String cancelText;
    private MyDialogOnClick onClick;

    public MyDialog(Context context, int type, String title, String content, MyDialogOnClick onClick) {
        // Passes null button labels, so onCreate falls back to the default sure and cancel texts.
        this(context, type, title, content, null, null, null, onClick);
    }

    public MyDialog(Context context, int type, String title, String content, String sureText,
                    String cancelText, View contentView, MyDialogOnClick onClick) {
        super(context);
        this.title = title;
        this.content = content;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.onClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        TextView tvSure = (TextView) findViewById(R.id.tv_dialog_sure);
        TextView tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvSure.setText(sureText == null ? "确定" : sureText);
        tvCancel.setText(cancelText == null ? "取消" : cancelText);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the sure button counts as cancel. onClick must not be null, since
        // both branches call it without a check.
        if (v.getId() == R.id.tv_dialog_sure) {
            onClick.sureOnClick(v);
        } else {
            onClick.cancelOnClick(v);
        }
        // Dismisses after the callback, so the callback runs while the dialog is still showing.
        dismiss();
    }
}
