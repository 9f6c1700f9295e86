/*
 * Shows Android AlertDialogs in three forms, each built and shown from its constructor. The
 * message-only constructor shows a dialog with one button that dismisses it. The list constructor
 * shows a list of entries that cannot be cancelled. The general constructor shows a message, an
 * optional custom view and up to three buttons. All three store their arguments in fields and then
 * call a show method that makes a new builder from those fields. The general form's buttons call
 * onPositiveClick, onNeutralClick and onNegativeClick, which do nothing unless a subclass
 * overrides them.
 */
package com.drabera.mobile.android.frameworks.service.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialogHelper {

    private Context context;
    private String title, message;
    /**
     * Used in two ways: as button labels in showDialog, where position 0, 1 and 2 become the
     * positive, neutral and negative buttons, or as list entries in showListDialog.
     */
    private String[] items;
    /**
     * Passed to setItems in showListDialog, where it receives the index of the tapped entry as its
     * which argument.
     */
    public DialogInterface.OnClickListener itemClickListener;
    private View view;

    public AlertDialogHelper(Context context, String title,
                             String message) {
        this.context = context;
        this.title = title;
        this.message = message;
        // The dialog appears as soon as the object is constructed, so callers don't need to call
        // any show method.
        showSimpleDialog();
    }

    /**
     * Each show method replaces this builder with a new one, so it always refers to the builder of
     * the most recent dialog.
     */
    private AlertDialog.Builder builder;

    private void showSimpleDialog(){
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        // This button only dismisses the dialog; the message-only form has no click hook for
        // callers.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void addPositiveButton() {
        // Reads items[0] without checking the length, so it relies on showDialog calling it only
        // when items holds at least one entry.
        builder.setPositiveButton(items[0],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveClick();
                    }
                });
    }

    /**
     * Empty by default; a subclass overrides it to act on the first button, and the neutral and
     * negative hooks below work the same way.
     */
    public void onPositiveClick() {
    }

    private void addNeutralButton() {
        builder.setNeutralButton(items[1],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNeutralClick();
                    }
                });
    }

    public void onNeutralClick() {
    }

    private void addNegativeButton() {
        builder.setNegativeButton(items[2],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeClick();
                    }
                });
    }

    public void onNegativeClick() {
    }

    public AlertDialogHelper(Context context, String title,
                             String[] items, DialogInterface.OnClickListener itemClickListener) {
        this.context = context;
        this.title = title;
        this.items = items;
        this.itemClickListener = itemClickListener;
        // Shows a list dialog whose entries are items and whose taps go to itemClickListener.
        showListDialog();
    }

    public AlertDialogHelper(Context context, String title,
                             String message, String[] items, View view) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.view = view;
        this.items = items;
        // The view may be null, and items decides how many buttons are added.
        showDialog();
    }

    public void showDialog() {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);

        builder.setView(view == null ? null:view);

        // Example: items {"OK", "Later"} gives count 2, so the switch adds a positive button
        // labelled OK and a neutral button labelled Later, with no negative button.
        int count = items == null ? 0 : items.length;
        if (items != null && items.length > 0) {
            switch (count) {
                case 1:
                    addPositiveButton();
                    break;
                case 2:
                    addPositiveButton();
                    addNeutralButton();
                    break;
                case 3:
                    addPositiveButton();
                    addNeutralButton();
                    addNegativeButton();
                    break;

                // Four or more labels reach this branch and add no buttons at all; null or empty
                // items skip the switch because of the guard above.
                default:
                    break;
            }
        }

        builder.show();
    }

    public void showListDialog() {
        String[] itemValues;
        if (items != null) {
            // The builder gets its own copy, so changing the caller's array after this point does
            // not change the entries shown.
            itemValues = new String[items.length];
            System.arraycopy(items, 0, itemValues, 0, items.length);
        } else {
            // When items is null, the list shows one fixed placeholder entry, so it is never
            // empty.
            itemValues = new String[] {"没有数据传进来"};
        }
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(itemValues, itemClickListener);
        // Because the dialog cannot be cancelled, the back key does not close it, and the user has
        // to tap one of the entries.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
        if(builder == null){
            return;
        }
        builder.setOnCancelListener(onCancelListener);
    }
}
