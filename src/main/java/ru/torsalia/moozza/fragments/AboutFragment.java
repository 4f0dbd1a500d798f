/*
 * About screen whose four rows in fragment_about each open an external link through
 * AppUtils.openUrl with the host activity. The fragment itself is the one click listener for all
 * rows, and it maps the clicked view id to a link.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.util.AppUtils;

public class AboutFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups run after inflation; findViewById returns null for an id missing from the
        // layout, and setOnClickListener would then throw.
        final LinearLayout site = view.findViewById(R.id.site);
        final LinearLayout tg = view.findViewById(R.id.tg);
        final LinearLayout vk = view.findViewById(R.id.vk);
        site.setOnClickListener(this);
        tg.setOnClickListener(this);
        vk.setOnClickListener(this);
        final LinearLayout chat = view.findViewById(R.id.chat);
        chat.setOnClickListener(this);
    }

    /**
     * Called for every row, since all four share this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        String link;

        // Each case picks the link; any other view id returns without
        // opening anything.
        switch (v.getId()) {
            case R.id.tg:
                link = "https://messenger.example/app-channel";
                break;
            case R.id.vk:
                link = "https://social.example/app-group";
                break;
            case R.id.site:
                link = "https://app-site.example/";
                break;
            // The chat row opens the same link as the vk row.
            case R.id.chat:
                link = "https://social.example/app-group";
                break;
            default:
                return;
        }

        // The link is always set here, because every path that reaches this line assigns it.
        AppUtils.openUrl(getActivity(), link);

    }
}
