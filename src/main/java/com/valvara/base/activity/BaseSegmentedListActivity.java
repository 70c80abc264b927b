/*
 * Builds a sectioned list screen from an ordered map that a subclass supplies, mapping section
 * headers to item names. onCreation sets up the layout, fetches the map, turns each entry into an
 * ItemAdapter section of a SeparatedListAdapter, runs the subclass hook, then attaches the adapter
 * and a click listener that forwards to onListItemClick. When carousel support is on, each row
 * maps its position to a Topic across all sections and shows a lock icon for topics without
 * question ids. The topics list is read by rows but not assigned in this class.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.layout.BaseSegmentedListLayout;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.widget.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseSegmentedListActivity extends BaseActivity implements Constants
{
    BaseSegmentedListLayout baseLayout;
    SeparatedListAdapter adapter;
    TextView listItem;
    ArrayList<Topic> topics;
    /**
     * LinkedHashMap keeps sections and their items in insertion order, which the row-to-topic
     * index mapping depends on.
     */
    LinkedHashMap<String, ArrayList<String>> listItemNames;
    public ListView listView;

    /*
     * Number of sections
     */
    private int counterValue;

    /*
     * Number of items in the whole list(Combined number of items in all the section)
     */
    private int itemsCount;

    private int height;
    private int width;

    /**
     * If fetching names or building the adapter throws, the exception handles itself and execution
     * continues to the adapter assignment below.
     */
    @Override
    public void onCreation(Bundle savedInstanceState)
    {
        setLayout(new BaseSegmentedListLayout(), getListTitle());

        try
        {
            listItemNames = getNamesList();
            setAdapter(listItemNames);
            onCreation();
        }
        catch (ValvaraException e)
        {
            e.handleMe(this);
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(listViewListener);
    }

    /**
     * Flattens every section's items in order, appending ".pdf" to each; for example
     * {"A":["x","y"]} gives ["x.pdf","y.pdf"]. The argument is cast to LinkedHashMap, so any other
     * type fails with ClassCastException.
     */
    public ArrayList<String> getFileNames(Object listItemNames) throws ValvaraException
    {
        ArrayList<String> names = new ArrayList<String>();

        for (Map.Entry<String, ArrayList<String>> entry : ((LinkedHashMap<String, ArrayList<String>>) listItemNames).entrySet())
        {
            for (String fileName : entry.getValue())
            {
                names.add(fileName + ".pdf");
            }
        }
        return names;
    }

    /**
     * Initializes the layout {@link BaseSegmentedListLayout#setup(Context, String)}
     */
    protected void setLayout(BaseSegmentedListLayout baseLayout, String title)
    {
        this.baseLayout = baseLayout;

        this.baseLayout.setup(this, title);
    }

    AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id)
        {
            onListItemClick(listView, v, position, id);
        }
    };

    /**
     * Each map entry becomes one section; counterValue is the 1-based section number and
     * itemsCount the running item total including that section. Sections of 3 and 4 items give the
     * second adapter counter 2 and itemCount 7.
     */
    private void setAdapter(LinkedHashMap<String, ArrayList<String>> listItemNames) throws ValvaraException
    {
        adapter = new SeparatedListAdapter(this);

        for (Map.Entry<String, ArrayList<String>> entry : listItemNames.entrySet())
        {
            ArrayList<String> headerText = new ArrayList<String>();

            headerText.add(entry.getKey());

            ArrayList<String> array = entry.getValue();

            // The array is sized to the list, so toArray fills it instead of allocating a new one.
            String strArr[] = new String[array.size()];

            this.counterValue++;          
            this.itemsCount += (strArr.length);

            adapter.addSection(entry.getKey(), new ItemAdapter(BaseSegmentedListActivity.this, 0,
                    array.toArray(strArr), counterValue, itemsCount));
        }
    }

    /**
     * Holder stored as the tag of rows built by topicListRowWithIcon; getView casts the tag
     * without checking.
     */
    public class ViewHolder
    {
        public TextView label;
        public RelativeLayout iconLayout;
        public int position;
    }

    /**
     * Row adapter for one section; counter and itemCount let a row find its overall position
     * across all sections.
     */
    public class ItemAdapter extends ArrayAdapter<String>
    {
        private final Context context;
        private final String[] values;
        private final int counter;
        private final int itemCount;

        public ItemAdapter(Context context, int layout, String[] values, int counter, int itemCount)
        {
            super(context, layout, values);
            this.context = context;
            this.values = values;
            this.counter = counter;
            this.itemCount = itemCount;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            // reuse views
            if (rowView == null)
            {
                rowView = baseLayout.topicListRowWithIcon();
            }

            // set CELL tag
            ViewHolder holder = (ViewHolder) rowView.getTag();

            // set CELL LABEL
            holder.label.setText(values[position]);
            
            listItem = holder.label;
            
            if (ApplicationDetails.supportsCarousel())
            {
                
                Topic topic = topics.get(position);
                
                int correctIndex = position;
                
                // For sections after the first, earlier items equal itemCount minus this section's
                // length, so position 1 in a 4-item second section after 3 items maps to 1 + 7 - 4
                // = 4, the fifth topic overall.
                if (this.counter > 1)
                {
                    correctIndex = (position + this.itemCount) - this.values.length;
                    topic = topics.get(correctIndex);
                }
                
                ArrayList<String> questionIds = topic.getAllQuestionIds();

                // A topic with no question ids gets a lock icon, 50dp on big screens and 30dp
                // otherwise; topics with ids get an empty icon area.
                if (questionIds.size() == 0)
                {                    
                    ViewGroup.LayoutParams params = holder.iconLayout.getLayoutParams();
                    ImageView imageView = new ImageView(context);                    
                    width = params.width;
                    height = params.height;
                    
                    int h = 0;
                    int w = 0;
                    
                    if (UIUtils.isScreenLayoutSizeBig(context))
                    {
                        h =  UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50);
                        w =  UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50);
                    }
                    else
                    {
                        h =  UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30);
                        w =  UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30);
                    }
                    
                    // Recycled rows may already hold an icon, so the area is cleared before adding
                    // one to avoid stacking icons.
                    holder.iconLayout.removeAllViews();                    
                    
                    RelativeLayout.LayoutParams dimens = new RelativeLayout.LayoutParams(h, w);
                    dimens.setMargins(8, 4, 0, 0);
                    imageView.setLayoutParams(dimens);
                    
                    imageView.setBackgroundDrawable(AppGraphicUtils.getLockIcon(BaseSegmentedListActivity.this));
                    
                    holder.iconLayout.setBackgroundDrawable(null);
                    
                    holder.iconLayout.addView(imageView);
                }
                else
                {
                    holder.iconLayout.removeAllViews();
                }
            }

            return rowView;
        }
    }

    /**
     * Subclass hook run after the adapter is built and before it is attached to the list view.
     */
    abstract void onCreation() throws ValvaraException;

    /**
     * An abstract method which needs to be implemented to specify the {@code list item} array to be used for list view.
     * 
     * @return a list of specified item
     */
    public abstract LinkedHashMap<String, ArrayList<String>> getNamesList() throws ValvaraException;

    /**
     * Abstract method, needs to be implemented to specify the name of the title<br/>
     * e.g Topics, Guide Book
     * 
     * @return a specified title name string
     */
    protected abstract String getListTitle();

    /**
     * An abstract method , having a view which is click by the user
     */
    protected abstract void onListItemClick(ListView l, View v, int position, long id);

    /**
     * Wraps the bundle as a Serializable extra under "BUNDLE_KEY" in an intent that starts the
     * given activity class.
     */
    public Intent getIntentWithExtras(Activity activity, Class<?> cls, BaseBundle bundle)
    {
        Intent intent = new Intent(activity, cls);
        Bundle bundleForExtras = new Bundle();
        bundleForExtras.putSerializable("BUNDLE_KEY", bundle);
        intent.putExtras(bundleForExtras);
        return intent;
    }
}
