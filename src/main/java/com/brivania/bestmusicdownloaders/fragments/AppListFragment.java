/*
 * Shows one tab of apps from the shared ContentUtils.TAB_LIST in a ListView, most recently opened
 * first. The tab index travels through the arguments Bundle set by newInstance and read back in
 * onCreateView. Tapping an app passes it to MainActivity.startAppFlow and stores its new open
 * count and last-opened time through SharedPrefUtils. It then re-sorts the shared list and
 * refreshes the adapter, so the tapped app moves to the top.
 */
package com.brivania.bestmusicdownloaders.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.activities.MainActivity;
import com.brivania.bestmusicdownloaders.adapters.AppListAdapter;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.others.ContentUtils;
import com.brivania.bestmusicdownloaders.others.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class AppListFragment extends Fragment {

    private int position;
    private static InterstitialAd interstitialAd;
    AppListAdapter adapter;
    ListView listView;

    public static AppListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_list, container, false);
        // Requires the fragment to be made with newInstance, and
        // ContentUtils.initializeTabContents to have already filled TAB_LIST so that position is a
        // valid index.
        position = getArguments().getInt("position");
        listView = root.findViewById(R.id.appsListView);
        // Sorts the shared static list in place by descending timestamp text. The zero-padded
        // yyyy-MM-dd HH:mm:ss form makes text order match time order, and the "--" default for
        // never-opened apps sorts below any digit, so those apps land last.
        Collections.sort(ContentUtils.TAB_LIST.get(position).apps, new Comparator<App>() {
            @Override
            public int compare(App item1, App item2) {
                String a = item1.lastSeen.replace('\n', ' ');
                String b = item2.lastSeen.replace('\n', ' ');
                return b.compareTo(a);
            }
        });
        adapter = new AppListAdapter(ContentUtils.TAB_LIST.get(position).apps, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows where position + 1 is a multiple of 5 (positions 4, 9, 14...) map to no App
                // and are ignored. For other rows, pos subtracts the skipped rows before them, so
                // position 6 gives 6 - 1 = 5.
                if((position + 1) % 5 == 0)
                    return;
                int pos = position - position / 5;
                final App app = adapter.getItem(pos);
                ((MainActivity)getActivity()).startAppFlow(app);
                SharedPrefUtils.saveCount(getContext(), app.packageName, ++app.count);
                app.lastSeen = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss").format(Calendar.getInstance().getTime());
                SharedPrefUtils.saveLastUsed(getContext(), app.packageName, app.lastSeen);
                // Uses the fragment's own position field, because the listener's position
                // parameter shadows it.
                Collections.sort(ContentUtils.TAB_LIST.get(AppListFragment.this.position).apps, new Comparator<App>() {
                    @Override
                    public int compare(App item1, App item2) {
                        String a = item1.lastSeen.replace('\n', ' ');
                        String b = item2.lastSeen.replace('\n', ' ');
                        return b.compareTo(a);
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });

        return root;
    }
}
