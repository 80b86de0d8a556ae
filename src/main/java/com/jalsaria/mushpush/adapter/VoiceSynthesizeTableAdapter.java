/*
 * Lists voice choices built from string maps, each showing a title, a type text and an icon. A tap
 * reports the chosen entry's numeric id to the VoiceSynthesizeChange listener, which is set
 * through setOnVoiceSynthesizeChangeListener.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceSynthesizeTableAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder>{
    private Context context;
    private List<HashMap<String, String>> voiceSynthesizeTableList;
    private VoiceSynthesizeChange voiceSynthesizeChange;

    public VoiceSynthesizeTableAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        this.voiceSynthesizeTableList = new ArrayList<>();
    }

    /**
     * Replaces all rows with the given maps, and a null list is ignored.
     */
    public void updateVoiceSynthesizeTable(List<HashMap<String, String>> synthesizeTableMaps) {
        if (synthesizeTableMaps != null) {
            voiceSynthesizeTableList.clear();
            this.voiceSynthesizeTableList.addAll(synthesizeTableMaps);
            setNewData(voiceSynthesizeTableList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, String> item) {
        ImageView synth_log = helper.itemView.findViewById(R.id.synth_log);
        TextView synth_title = helper.itemView.findViewById(R.id.synth_title);
        TextView voice_str = helper.itemView.findViewById(R.id.voice_str);

        // Each map must carry the keys voice_title, voice_type, voice_log and synth_id. voice_log
        // holds a drawable resource id written as decimal text and is parsed on bind, so a missing
        // or non-numeric value throws NumberFormatException here.
        synth_title.setText(item.get("voice_title"));
        voice_str.setText(item.get("voice_type"));
        synth_log.setBackgroundResource(Integer.valueOf(item.get("voice_log")));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // synth_id is parsed only when the row is tapped, so a bad value fails at tap time
                // rather than at bind.
                voiceSynthesizeChange.onVoiceSynthesizeCheck(view, Integer.valueOf(item.get("synth_id")));
            }
        });
    }

    public void setOnVoiceSynthesizeChangeListener(VoiceSynthesizeChange voiceSynthesizeChangeListener) {
        this.voiceSynthesizeChange = voiceSynthesizeChangeListener;
    }

    public interface VoiceSynthesizeChange{
        void onVoiceSynthesizeCheck(View view, int synthId);
    }
}
