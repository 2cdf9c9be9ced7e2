/*
 * Builds and shows a non-cancelable AlertDialog with a progress bar and texts for title, message,
 * percentage, current item and item count. Every value is read from the fields at the moment build
 * runs. Callers set the fields first, then call show, which builds a fresh dialog and keeps it so
 * dismiss can close it. Changing a field after show leaves the visible dialog as it is. Each new
 * show replaces the stored reference, so dismiss reaches only the latest dialog.
 */
package sas.sipremcol.co.mar.complements;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import sas.sipremcol.co.mar.R;

public class ProgressDialogBarHelper {

    private Context context;
    private LayoutInflater layoutInflater;
    private String title = "Title of Progress dialog";
    private String msg = "Message of Progress Dialog";
    /**
     * Progress and percentage are not linked to each other. A caller that sets progress to 40 must
     * also set percentage to "40" for the text to match the bar.
     */
    private int progress = 12;
    private String percentage = "12";
    private String actualItem = "item";
    private String items = "items";

    // Dialogo mostrado actualmente, para poder cerrarlo despues
    private AlertDialog alertDialog;

    public ProgressDialogBarHelper(Context context, LayoutInflater layoutInflater) {
        this.context = context;
        this.layoutInflater = layoutInflater;
    }

    public AlertDialog build(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the builder's dialog window becomes the view's host
        // through setView.
        View view = layoutInflater.inflate(R.layout.complement_progress_dialog_bar, null);

        TextView textViewTitle = view.findViewById(R.id.title);
        textViewTitle.setText(title);

        TextView textViewMessage = view.findViewById(R.id.message);
        textViewMessage.setText(msg);

        ProgressBar progressBar = view.findViewById(R.id.progressbar);
        // The second argument asks the bar to animate to the value instead of jumping to it.
        progressBar.setProgress(progress,true);

        TextView textViewPercentage = view.findViewById(R.id.percentage);
        textViewPercentage.setText(percentage);

        TextView textViewActualItem = view.findViewById(R.id.actual_item);
        textViewActualItem.setText(actualItem);

        TextView textViewItems = view.findViewById(R.id.items);
        textViewItems.setText(items);

        builder.setView(view);
        // Back press and outside taps do not close it, so the caller is responsible for calling
        // dismiss.
        builder.setCancelable(false);
        return builder.create();
    }

    public void show() {
        alertDialog = build();
        alertDialog.show();
    }

    public void dismiss() {
        // Does nothing if show was never called. The reference is not cleared afterwards, so a
        // later call targets the same dialog again.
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getActualItem() {
        return actualItem;
    }

    public void setActualItem(String actualItem) {
        this.actualItem = actualItem;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
