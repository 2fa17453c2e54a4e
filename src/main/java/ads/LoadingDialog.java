package ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import app.tracker.support.LayoutRes;

public abstract class LoadingDialog {

    public static Dialog dialog;

    public static void showDialog(Activity activity) {
        // A new dialog is made only when none is showing and the activity is not finishing, so
        // the one that shows is always the one dismissDialog can reach.
        if ((dialog == null || !dialog.isShowing()) && !activity.isFinishing()) {

            dialog = new Dialog(activity);
            dialog.setContentView(LayoutRes.loading_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; color 0 is fully
            // transparent.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            dialog.show();
        }
    }

    public static void dismissDialog(Activity activity) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
