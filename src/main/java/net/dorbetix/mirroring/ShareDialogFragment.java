/*
 * Builds a list dialog from the share_list array and, when an item is picked, starts an intent
 * carrying the share strings. share maps position 0 to a mailto SENDTO intent with subject and
 * body, and 1 to an smsto SENDTO intent with the body in sms_body. Any other position gets a
 * plain-text SEND wrapped in a chooser. If no activity takes the intent, a toast is shown instead
 * of the ActivityNotFoundException escaping.
 */
package net.dorbetix.mirroring;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

/**
 * Lists the ways to share the app, in the order of the share_list array, and sends the share
 * text through the one picked.
 */
public class ShareDialogFragment extends DialogFragment {

    // Positions in share_list
    private final static int SHARE_EMAIL = 0;
    private final static int SHARE_SMS = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.share_title);
        builder.setItems(R.array.share_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                share(which);
            }
        });

        return builder.create();
    }

    /**
     * Send the share text the chosen way
     *
     * @param which position in share_list
     */
    private void share(int which) {
        final String caption = getString(R.string.share_caption);
        final String message = getString(R.string.share_message);
        Intent intent;

        // Every position other than 0 and 1 falls into the chooser branch, such as 2 in a
        // three-item list, so the order of share_list must match these constants.
        if (which == SHARE_EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, caption);
            intent.putExtra(Intent.EXTRA_TEXT, message);

        } else if (which == SHARE_SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", message);

        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, caption);
            send.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser lists every app that accepts text/plain, and it reuses the dialog's
            // title.
            intent = Intent.createChooser(send, getString(R.string.share_title));
        }

        try {
            getActivity().startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Cannot find an application to share with",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
