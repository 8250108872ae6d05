/*
 * Holds the title, body, both button labels and cancelable flag of a confirm dialog in public
 * final fields, stored unchecked by the constructor.
 */
package com.ixsazo.freecandy.utils.dialogs;

/**
 * The texts of a yes/no dialog.
 */
public class ConfirmDialogData {

    public final String title;
    public final String text;
    public final String yes;
    public final String no;
    public final boolean cancelable;

    public ConfirmDialogData(String title, String text, String yes, String no, boolean cancelable) {
        this.title = title;
        this.text = text;
        this.yes = yes;
        this.no = no;
        this.cancelable = cancelable;
    }
}
