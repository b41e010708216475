package base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment that names its view factory W and its lifecycle hooks X (destroy), c0 (pause) and
 * d0 (resume).
 */
public class BaseFragment extends Fragment {
    public View W(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return W(inflater, container, state);
    }

    public void X() {
    }

    public void c0() {
    }

    public void d0() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        X();
    }

    @Override
    public void onPause() {
        super.onPause();
        c0();
    }

    @Override
    public void onResume() {
        super.onResume();
        d0();
    }

    public FragmentActivity l() {
        return getActivity();
    }

    public Context t() {
        return getContext();
    }

    public Context C0() {
        return requireContext();
    }

    public Resources K() {
        return getResources();
    }

    public String O(int id) {
        return getString(id);
    }
}
