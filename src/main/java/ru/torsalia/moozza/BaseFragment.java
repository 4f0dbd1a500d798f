/*
 * A Fragment base that logs each lifecycle step through StatusCodes.getErrorCode under the runtime
 * class name. It also offers helpers to reach the host AppCompatActivity's action bar and UI
 * thread. Logging follows the super call everywhere except onCreateView, where it comes first.
 */
package ru.torsalia.moozza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.torsalia.moozza.misc.StatusCodes;

public class BaseFragment extends Fragment {

    /**
     * getClass() resolves to the runtime subclass, so each screen logs under its own name, for
     * example CacheListFragment.
     */
    public final String tag = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusCodes.getErrorCode(tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusCodes.getErrorCode(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StatusCodes.getErrorCode(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        StatusCodes.getErrorCode(tag, "onDetach");
    }

    /**
     * Casts the host to AppCompatActivity, so the fragment must be hosted by one.
     */
    public ActionBar getSupportActionBar() {
        return ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * When the fragment is detached, getActivity is null and the runnable is silently dropped.
     */
    public void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void setSupportToolbar(Toolbar toolbar) {
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        StatusCodes.getErrorCode(tag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCodes.getErrorCode(tag, "onCreate");
    }
}
