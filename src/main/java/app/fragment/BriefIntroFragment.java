/*
 * Shows three tab rows that each open the same company detail activity, differing only in the
 * "position" extra (0, 1 or 2) so the activity can open on the matching section. The "name" and
 * "code" strings come from this fragment's arguments and are copied into every launch intent.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.nouse.CompanyDeatialActivity;

public class BriefIntroFragment extends BaseLazyFragment {
    /**
     * Tab rows looked up in initViews; they must be set before initListeners attaches the click
     * handlers, or those calls would hit null.
     */
    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private LinearLayout thirdTab;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_brief_introduction;
    }

    /**
     * Nothing to fetch here; the content comes from the layout and the arguments.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        this.firstTab = (LinearLayout) view.findViewById(R.id.llFirstTab);
        this.secondTab = (LinearLayout) view.findViewById(R.id.llSecondTab);
        this.thirdTab = (LinearLayout) view.findViewById(R.id.llThreeTab);
    }

    @Override
    public void initListeners() {
        // Read once when listeners are attached and captured as finals by the three handlers, so
        // later edits to the argument bundle are not seen by them.
        final String name = getArguments().getString("name");
        final String code = getArguments().getString("code");

        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyDeatialActivity.class);
                // Position 0 selects the first section; the second and third rows send 1 and 2
                // with the same name and code.
                intent.putExtra("position", 0);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });

        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyDeatialActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });

        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyDeatialActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }
}
