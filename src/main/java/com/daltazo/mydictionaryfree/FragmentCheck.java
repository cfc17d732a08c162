/*
 * Lists the user's folders and opens the CheckCards quiz for the one tapped. onViewCreated fills
 * the inherited userFolders through showFoldersFromDB, builds a themed adapter and installs the
 * click handler. A tap looks up that folder's language with getLocalFoldersFromDB, stores it in
 * the static TTSManager.locale, then starts CheckCards with the zero-based position as the
 * "folder" extra.
 */
package com.daltazo.mydictionaryfree;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FragmentCheck extends GeneralFragment {

    View view;


    TextView tv_selectAll;

    ListView listFolders;

    /**
     * Starts at -3 and holds the tapped position afterwards.
     */
    int idFolder = -3;

    /**
     * Language code of the last tapped folder; "en" until an item is tapped.
     */
    String lok = "en";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.check_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are found through the host activity rather than this fragment's view, so the
        // activity layout must contain these ids.
        tv_selectAll = (TextView) getActivity().findViewById(R.id.tv_selectAll_check);
        tv_selectAll.setOnClickListener(this);

        // A new list is created on each view creation, before showFoldersFromDB fills it.
        userFolders = new ArrayList<>();

        listFolders = (ListView) getActivity().findViewById(R.id.listFoldersToLearn_check);

        dbHelper = new DBHelper(getContext());
        showFoldersFromDB();

        // Must run before setAdapter, because it is what creates adapterFolders.
        setAdapterAndChangeTheme();

        listFolders.setAdapter(adapterFolders);

        listFolders.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position is zero-based while folder rows are looked up one higher, so
                // tapping the first item asks getLocalFoldersFromDB for 1.
                idFolder = position;

                lok = getLocalFoldersFromDB(idFolder+1);
                // TTSManager.locale is static, so it is set here before the quiz activity starts.
                TTSManager.locale = lok;

                if (idFolder != -3) {

                    Intent intent = new Intent(getContext(), CheckCards.class);
                    intent.putExtra("folder", idFolder);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.selectAnyFolder), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Picks the day or night item layout for the adapter and the matching text colour; the
     * background, divider colour and 2-pixel height are the same in both themes.
     */
    public void setAdapterAndChangeTheme() {

        if (MainActivity.isDayTheme) {
            adapterFolders = new ArrayAdapter<> (getActivity(), R.layout.list_folders_learn, userFolders);//добавляем адаптер

            tv_selectAll.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_selectAll.setBackgroundColor(getResources().getColor(R.color.trans));
            listFolders.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.line))); //линии
            listFolders.setDividerHeight(2);
        } else {
            adapterFolders = new ArrayAdapter<> (getActivity(), R.layout.list_folders_learn_night, userFolders);//добавляем адаптер
            tv_selectAll.setTextColor(getResources().getColor(R.color.tabTextColor2));
            tv_selectAll.setBackgroundColor(getResources().getColor(R.color.trans));
            listFolders.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.line))); //линии
            listFolders.setDividerHeight(2);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
