package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.util.AppUtils;

/**
 * Shows the about screen and opens the project links when one of the rows is tapped.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_about, container, false);

        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout site = view.findViewById(R.id.site);
        final LinearLayout tg = view.findViewById(R.id.tg);
        final LinearLayout vk = view.findViewById(R.id.vk);
        site.setOnClickListener(this);
        tg.setOnClickListener(this);
        vk.setOnClickListener(this);
        final LinearLayout chat = view.findViewById(R.id.chat);
        chat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String link;
        androidx.fragment.app.FragmentActivity context = null;

        // Each case picks the hosting context and the link; any other view id returns without
        // opening anything.
        switch (v.getId()) {
            case R.id.tg:
                context = getActivity();
                link = "https://messenger.example/app-channel";
                break;
            case R.id.vk:
                context = getActivity();
                link = "https://social.example/app-group";
                break;
            case R.id.site:
                context = getActivity();
                link = "https://app-site.example/";
                break;
            case R.id.chat:
                context = getActivity();
                link = "https://social.example/app-group";
                break;
            default:
                return;
        }

        // Context and link are always set here, because every path that reaches this line assigns
        // both.
        AppUtils.openUrl(context, link);

    }
}
