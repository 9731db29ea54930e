// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): a piece of a
// screen that its activity's FragmentManager runs through the activity's lifecycle. The
// framework's android.app.Fragment cannot serve: its getActivity() is final and returns Activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    AppCompatActivity activity;
    FragmentManager manager;
    int state;
    int id;
    String tag;
    boolean eagerView;
    ViewGroup container;
    View view;
    private Bundle arguments;

    public Fragment() {
    }

    /**
     * Gives the AppCompatActivity itself, where the library's final getActivity gives a
     * FragmentActivity.
     */
    public final AppCompatActivity getActivity() {
        return activity;
    }

    public final boolean isAdded() {
        return activity != null;
    }

    public View getView() {
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    private AppCompatActivity host() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        }
        return activity;
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
