/*
 * Lists the user's folders and opens LearnCards for the one tapped. onViewCreated fills the
 * inherited userFolders through showFoldersFromDB, builds a themed adapter and sets the click
 * handler. A tap reads that folder's language with getLocalFoldersFromDB into the static
 * TTSManager.locale, then starts LearnCards with the zero-based position as the "folder" extra,
 * the same extra CheckCards reads.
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

public class FragmentLearn extends GeneralFragment {

    View view;

    TextView tv_selectAll;

    ListView listFolders;

    /**
     * Starts at -3 and holds the position of the last tapped item.
     */
    int idFolder = -3;

    /**
     * Language code of the tapped folder; "en" until a tap.
     */
    String lok = "en";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.learn_fragment2, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found through the host activity, so its layout must contain tv_selectAll and
        // listFoldersToLearn.
        tv_selectAll = (TextView) getActivity().findViewById(R.id.tv_selectAll);
        tv_selectAll.setOnClickListener(this);

        // A new list on each view creation, so repeated calls do not stack folder names.
        userFolders = new ArrayList<>();

        listFolders = (ListView) getActivity().findViewById(R.id.listFoldersToLearn);

        dbHelper = new DBHelper(getContext());
        showFoldersFromDB();

        // Must precede setAdapter, because adapterFolders is created inside it.
        setAdapterAndChangeTheme();

        listFolders.setAdapter(adapterFolders);

        listFolders.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The zero-based position goes to LearnCards unchanged, while the language lookup
                // uses position + 1; for example, the third item passes 2 and queries 3.
                idFolder = position;
                lok = getLocalFoldersFromDB(idFolder+1);
                // TTSManager.locale is static, so it is set before LearnCards starts.
                TTSManager.locale = lok;

                System.out.println("Нажали папку под номером "+idFolder);

                if (idFolder != -3) {

                    Intent intent = new Intent(getContext(), LearnCards.class);
                    intent.putExtra("folder", idFolder);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.selectAnyFolder), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Chooses the day or night item layout and the text colour for tv_selectAll; divider colour
     * and height match in both themes.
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
