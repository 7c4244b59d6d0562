/*
 * Handles a tap on a section row. It closes the activity's sliding drawer if there is one, asks
 * the ad system to refresh the given ad view, then navigates through the history system to the
 * section's URL and name, using the view id mapped from its section type.
 */
package com.cyvotia.app168982.section;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener
{
    private BaseActivity source;
    private List<Section> sections;
    private View            ad;
    
    
    public SectionOnClickListener(BaseActivity source, View ad)
    {
        this.source = source;
        // The list is built the same way as in SectionAdapter, so a clicked position picks the
        // same section whenever both read the same config sections.
        this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
        this.ad = ad;
    }
    
    @Override
    public void onItemClick(AdapterView< ? > parent, View v, int position,
            long id)
    {
        SlidingDrawer slider = (SlidingDrawer)source.findViewById(R.id.slider);
        // The lookup yields null when the activity's layout has no slider, and closing is then
        // skipped.
        if(slider != null)
        {
            slider.close();
        }
        
        // With no ad view, the ad refresh is skipped but navigation still happens.
        if(ad != null)
        {
            SystemManager.getInstance().getAdSystem().triggerUpdate(source, ad,SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
        }
        Section section = sections.get(position);
        int view = SystemManager.getInstance().getViewSystem().getViewForType( section.getSectionType() );
        SystemManager.getInstance().getHistorySystem().go(source, section.getUrl(), section.getSectionName(),view);
    }
}
