// Stand-in for the support library's DialogFragment, the base of the project's dialog fragments:
// show(FragmentManager, tag) adds it to the activity's fragment manager and shows the
// android.app.Dialog that onCreateDialog makes (with the fragment's own view as content when
// onCreateView gives one); dismissing the dialog removes the fragment.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean cancelable = true;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public void show(FragmentManager fm, String tag) {
        eagerView = true;
        // Unlike the library, whose show commits a transaction that runs later, here the fragment
        // is added and its dialog shown before show returns.
        fm.add(this, null, 0, tag);
        dialog = onCreateDialog(null);
        if (getView() != null) {
            dialog.setContentView(getView());
        }
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> {
            if (manager != null) {
                manager.remove(this);
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }
}
