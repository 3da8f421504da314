/*
 * Fills one tab of the main pager. Position 0 shows a two-column grid of skill titles, and tapping
 * one plays the matching bundled audio track. Position 1 shows a scrollable thanks text with
 * clickable mail links. The position comes from arguments set by MainActivity and is read in
 * onCreate, before onCreateView uses it. Playback goes through the activity: a tap saves the track
 * in a SongStore and clicks the activity's playButton.
 */
package com.landevex.lifeskills;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landevex.lifeskills.adapter.ItemAdapter;
import com.landevex.lifeskills.helper.RecyclerItemClickListener;
import com.landevex.lifeskills.helper.SongStore;

public class MainPageFragment extends Fragment {

    RecyclerView recyclerView;
    ItemAdapter adapter;
    int position;
    MediaPlayer player;
    SongStore audioHelper;
    String[] skillTitles;
    TextView thanksText;
    ScrollView thanksScroll;
    /**
     * Indexed by the same position as the life_skills titles, so entry i must be the audio for
     * title i. The two must stay the same length and order.
     */
    int[] trackIds = new int[]{R.raw.stay_positive,
            R.raw.respond_those_hurt_you,
            R.raw.how_goodthings_happen_me,
            R.raw.how_to_face_problem,
            R.raw.how_to_get_rid_worry,
            R.raw.love_enemy,
            R.raw.jealous_overcome,
            R.raw.everything_happening_good,
            R.raw.god_honour,
            R.raw.how_do_i_abide,
            R.raw.bitterness_overcome,
            R.raw.compare_others};

    /**
     * The system needs an empty public constructor to recreate the fragment; all its data comes
     * from arguments.
     */
    public MainPageFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main,container,false);
        recyclerView = rootView.findViewById(R.id.items);
        thanksText = rootView.findViewById(R.id.thanks_giving);
        thanksScroll = rootView.findViewById(R.id.scrollView);
        assert getActivity() != null;
        // Holds the activity's one MediaPlayer; it is used here only as a check before a tap is
        // acted on.
        player = ((MainActivity)getActivity()).getPlayer();
        audioHelper = new SongStore(getActivity());
        GridLayoutManager lm = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(lm);
        skillTitles = getActivity().getResources().getStringArray(R.array.life_skills);
        // Positions other than 0 and 1 match neither case and keep the layout's default
        // visibility.
        switch (position){
            case 0:
                recyclerView.setVisibility(View.VISIBLE);
                thanksScroll.setVisibility(View.GONE);
                adapter = new ItemAdapter(skillTitles,getActivity());
                recyclerView.setAdapter(adapter);
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                        getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if(player!=null) {
                            Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + trackIds[position]);
                            // The previous song is cleared before the new one is saved. The click
                            // then makes MainActivity read this song back and play it.
                            audioHelper.clearSong();
                            audioHelper.saveSong(uri,skillTitles[position]);
                            ((MainActivity)getActivity()).playButton.performClick();
                        }
                    }
                }));
                break;
            case 1:
                recyclerView.setVisibility(View.GONE);
                thanksScroll.setVisibility(View.VISIBLE);
                thanksText.setText(Html.fromHtml("All glory , honor, praise and thanks be to gracious and Loving Lord Jesus Christ who made this possible by his grace<br>Thanks to all who directly and indirectly contributed for Life Skills app development<br>Please share this app to all you know and be blessings to others<br>" +
                        "For any comments, suggestions kindly mail to <font color=#0552ef><a href=\"mailto:feedback@brightway.example\">feedback@brightway.example</a></font><br><br>" +
                        "Thanks to Android App development team, to mail developer, write to <font color=#0552ef><a href=\"mailto:developer@brightway.example\">developer@brightway.example</a></font><br><br>Team Brightway"));
                // Without LinkMovementMethod, the links in the HTML would show but would not
                // respond to taps.
                thanksText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so position is already set when the view is built. A missing
        // key falls back to page 0.
        position= getArguments().getInt("position",0);
    }
}
