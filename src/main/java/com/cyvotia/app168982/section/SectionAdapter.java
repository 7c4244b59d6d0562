/*
 * Feeds a list of the configured app sections, one row per section, showing its name and, when it
 * has an icon path, an icon read from the tabbar_images asset folder. The sections are snapshotted
 * once at construction, and rows are recycled through a ViewHolder kept as each view's tag, so
 * inflation and child lookups happen only for newly created rows.
 */
package com.cyvotia.app168982.section;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.config.Section;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.ui.ViewHolder;
import com.cyvotia.app168982.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter
{
    private BaseActivity    context;
    private LayoutInflater  inflater;
    private List<Section>   sections;
    
    public SectionAdapter(BaseActivity context)
    {
        this.context    = context;
        inflater        = LayoutInflater.from( context );
        // This copies the config's section values into a list once, so positions index a fixed
        // order and later config changes do not show up in this adapter.
        sections        = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
    }
    
    public int getCount()
    {
        return sections.size();
    }
    
    public Object getItem(int position)
    {
        return sections.get( position );
    }
    
    public long getItemId(int position)
    {
        // Ids are simply positions in the snapshot list.
        return position;
    }
    
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder      holder  = null;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in a new holder. A recycled row reuses the holder already stored in its tag.
        if(view == null)
        {
            view         = inflater.inflate( R.layout.section_entry, null );
            
            holder          = new ViewHolder();
            holder.imageView= (ImageView)view.findViewById( R.id.sectionIcon );
            holder.title    = (TextView)view.findViewById( R.id.sectionName );
            
            view.setTag( holder );
        } 
        else
        {
            holder  = (ViewHolder)view.getTag();
        }
        
        Section      section = sections.get( position );
        holder.title.setText( section.getSectionName() );
        // A recycled row may still show the icon of the section it held before.
        holder.imageView.setImageDrawable( null );
        if(section.getIconPath() != null)
        {
            InputStream is      = null;
            try
            {
                // Icon paths are relative to the asset folder. For example, an icon path of
                // home.png opens tabbar_images/home.png.
                String path  = "tabbar_images/" + section.getIconPath();
                is          = context.getAssets().open( path );
                Bitmap    img = ImageUtils.load( is );
                holder.imageView.setImageBitmap( img );
            }
            catch (IOException e)
            {
                // A missing or unreadable icon leaves the image cleared, so the row still shows
                // its title with no icon.
                ErrorHandler.handleException( e );
            }
            finally
            {
                if(is != null)
                {
                    try
                    {
                        // This runs whether or not loading succeeded, so an asset stream opened
                        // for a row is closed.
                        is.close();
                    }
                    catch (IOException e)
                    {
                        ErrorHandler.handleException( e );
                    }
                }
            }
        }
        
        view.setTag(holder);
        
        return view;
    }
}
