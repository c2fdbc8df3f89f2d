package net.dorbetix.mirroring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks for a rating in place of the exit that the Back key asked for, so each answer finishes the
 * activity. Cancelling the prompt only closes it.
 */
public class RateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                answer(which);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rate);
        builder.setMessage(R.string.rate_text);
        builder.setPositiveButton(R.string.yes, listener);
        builder.setNeutralButton(R.string.never, listener);
        builder.setNegativeButton(R.string.no, listener);

        return builder.create();
    }

    /**
     * @param which DialogInterface button that was pressed
     */
    private void answer(int which) {
        final Activity activity = getActivity();

        if (which == DialogInterface.BUTTON_POSITIVE) {
            MainActivity.startMarket(activity, Config.MARKET_URL);
            new Settings(activity).setRated(true);

        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            new Settings(activity).setRated(true);
        }

        activity.finish();
    }
}
