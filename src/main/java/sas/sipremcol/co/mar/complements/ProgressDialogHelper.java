/*
 * Builds a non-cancelable AlertDialog that shows only a title and a message taken from its fields.
 * show builds a new dialog and stores it so that dismiss can close it later. Field changes made
 * after show reach the screen only through another show.
 */
package sas.sipremcol.co.mar.complements;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sas.sipremcol.co.mar.R;

public class ProgressDialogHelper {

    /**
     * These fields are package-private, so classes in the same package can read and change them
     * without the setters.
     */
    Context context;
    LayoutInflater layoutInflater;
    String title = "Title of Progress dialog";
    String msg = "Message of Progress Dialog";

    // Dialogo mostrado actualmente, para poder cerrarlo despues
    private AlertDialog alertDialog;

    public ProgressDialogHelper(Context context, LayoutInflater layoutInflater) {
        this.context = context;
        this.layoutInflater = layoutInflater;
    }

    public AlertDialog build(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent; the dialog window hosts the view once setView attaches it.
        View view = layoutInflater.inflate(R.layout.complement_progress_dialog, null);

        TextView textViewTitle = view.findViewById(R.id.title);
        textViewTitle.setText(title);

        TextView textViewMessage = view.findViewById(R.id.message);
        textViewMessage.setText(msg);

        builder.setView(view);
        // The user cannot close it, so dismiss must be called when the work ends.
        builder.setCancelable(false);
        return builder.create();
    }

    public void show() {
        alertDialog = build();
        alertDialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
