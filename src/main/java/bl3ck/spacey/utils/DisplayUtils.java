/*
 * Static helpers that show text from an Activity, either as a one-button alert dialog that
 * dismisses itself or as a short toast. Overloads that take a string resource id resolve it
 * through getMessage first.
 */
package bl3ck.spacey.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class DisplayUtils {

    public static void showMessageDialog(Activity parent, String title, String message, String closeButtonText){
        new AlertDialog.Builder(parent)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(closeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    public static String getMessage(Activity parent, int stringId){
        return parent.getResources().getString(stringId);
    }

    public static void showMessage(Activity parent, String message){
        Toast.makeText(parent, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity parent, int stringId){
        showMessage(parent, getMessage(parent, stringId));
    }

}
