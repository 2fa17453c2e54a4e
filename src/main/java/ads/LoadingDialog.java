package ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import app.tracker.support.LayoutRes;

public abstract class LoadingDialog {

    public static Dialog dialog;

    public static void showDialog(Activity activity) {
        // A new dialog replaces the static one in every case except when the old one is still
        // showing and the activity is finishing.
        if (dialog == null || !dialog.isShowing() || !activity.isFinishing()) {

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
