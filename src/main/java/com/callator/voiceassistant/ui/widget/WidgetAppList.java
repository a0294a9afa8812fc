/*
 * Shows a list of apps, each row with its name and an icon looked up from its package name, inside
 * a widget built on AbstractCustomWidget with the widget_list2 layout. The constructor calls init,
 * which finds the list, close button, page label and title, and wires three listeners. Callers
 * then pass the apps to setAdapter, which fills the adapter, updates the page label and sizes the
 * list to at most four rows. Scrolling keeps the page label current, a row tap goes to
 * WidgetApp.onDoingByClick, and the close button clears recognition and destroys the widget.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.base.app.AppInfo;
import com.callator.base.app.AppUtil;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WidgetAppList extends AbstractCustomWidget {
    private static final String SPACE = " ";
    private static final String SPRITE = "/";
    private static final int MAX_HIGHT = 270;
    private static final int PAGE_LENGTH = 7;

    /**
     * Number of rows the list is sized to once it holds four or more apps; see
     * setListViewHeightBasedOnChildren.
     */
    private int mShowCount = 4;
    private int mMaxHight = MAX_HIGHT;
    private ListView mLvContent;
    private ImageButton mCloseButton;
    private TextView mPageTextView;
    private TextView mListTitle;
    AdapterView.OnItemClickListener mClickListener ;
    private AppListAdapter mAdapter;
    private Drawable drawable;
    private Context mContext;

    /**
     * init must run here because it creates mAdapter; setAdapter does nothing while mAdapter is
     * null.
     */
    public WidgetAppList(Context context, Map<String, Object> hashMap) {
        super(context, R.layout.widget_list2, hashMap);
        mContext = context;
        init();
    }

    /**
     * The label reads "shown/total", where shown is the last visible position plus one, so it
     * tells how far down the user has scrolled. Before layout the ListView reports -1, which gives
     * 0 and is raised to 1. Example: last visible position 2 of 12 apps gives "3/12", padded with
     * three spaces to seven characters.
     */
    final void setPageInfo() {
        int pagenum = mLvContent.getLastVisiblePosition() + 1;
        if (pagenum == 0)
            pagenum = 1;
        if (mLvContent.getAdapter() != null) {
            String page = new StringBuilder(String.valueOf(pagenum)).append(SPRITE)
                    .append(mLvContent.getAdapter().getCount()).toString();
            int len = page.length();
            // pad the page text with spaces to a fixed width
            if (page.length() < PAGE_LENGTH) {
                for (int i = len; i < 7; i++) {
                    page = new StringBuilder(String.valueOf(page)).append(SPACE).toString();
                }
            }
            mPageTextView.setText(page);
        }
    }

    /**
     * Clears the recognition listener, then destroys the widget; reached from the close button.
     */
    public void close() {
        setRecogniseListener(null);
        destory();
    }

    @Override
    protected void findViewAndAddListener() {
    }

    public void init() {
        mLvContent = (ListView) findViewById(R.id.lvContent);
        mCloseButton = (ImageButton) findViewById(R.id.close);
        mPageTextView = (TextView) findViewById(R.id.page);
        mListTitle = (TextView) findViewById(R.id.widget_list_title);
        // The adapter starts empty and is attached to the ListView only in setAdapter.
        mAdapter = new AppListAdapter(getContext());

        mCloseButton.setOnClickListener(new CloseClickListener(this));
        mLvContent.setOnItemClickListener(new ItemClickListener(this));
        mLvContent.setOnScrollListener(new ScrollListener(this));
    }

    private final class AppListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<AppInfo> appList = new ArrayList<AppInfo>();

        public AppListAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps the caller's list itself, not a copy; it must not be null, since getCount calls
         * size on it.
         */
        public final void setData(List<AppInfo> datas) {
            appList = datas;
        }

        public final int getCount() {
            return appList.size();
        }

        public final Object getItem(int position) {
            return appList.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated without a parent and its two child views are cached in the
            // tag; a recycled row reuses the cached holder and skips the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.widget_list_item_soft,
                        null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.appsName_assistant);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.appIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppInfo appInfo = appList.get(position);
            holder.nameView.setText(appInfo.getmAppName());
            // The icon is looked up again on every bind.
            drawable = AppUtil.getDrawableByPackageName(appInfo.getmPackageName(), mContext);
            if (drawable != null) {
                holder.iconView.setImageDrawable(drawable);
            } else {
                // Clearing the icon stops a recycled row from keeping the previous app's icon when
                // no drawable is found.
                holder.iconView.setImageDrawable(null);
            }
            return convertView;
        }

        private final class ViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void initViews() {
    }

    /**
     * Order matters: the data goes into the adapter before it is attached, the page label needs
     * the attached adapter for its total, and the height is computed last from the first bound
     * row.
     */
    public void setAdapter(List<AppInfo> appsList) {
        if (mAdapter != null) {
            mAdapter.setData(appsList);
            mLvContent.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            setPageInfo();
            setListViewHeightBasedOnChildren(mLvContent);
        }
    }

    @Override
    protected void setAnimation() {
        setShowAnimation(R.anim.scale_out);
        setDestroyAnimation(R.anim.scale_in);
    }
    
    public void setClickListener(AdapterView.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
    
    public void setListTitle(String title) {
        if (mListTitle != null) {
            mListTitle.setText(title);
        }
    }
    /**
     * Fixes the list height by measuring only the first row and treating every row as that tall.
     * Four or more items show mShowCount rows and the rest scroll; fewer show all. Example: 60 px
     * rows with 2 px dividers and 10 items give 60*4 + 2*3 = 246 px; 2 items give 60*2 + 2 = 122
     * px. An empty or missing adapter leaves the height unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        int totalHeight = 0;
        View listItem = listAdapter.getView(0, null, listView);
        // Both measure specs are 0, which means UNSPECIFIED, so the row reports its natural size.
        listItem.measure(0, 0); // 计算子项View的宽高
        int height = listItem.getMeasuredHeight();
        if(listAdapter.getCount() >= 4){
            totalHeight = (height * mShowCount) + (listView.getDividerHeight()*(mShowCount-1));
        } else {
            totalHeight = (height * listAdapter.getCount()) + (listView.getDividerHeight()*(listAdapter.getCount()-1));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    final class CloseClickListener implements View.OnClickListener {
        private final WidgetAppList mWidget;

        CloseClickListener(WidgetAppList widget) {
            mWidget = widget;
        }

        @Override
        public void onClick(View v) {
            mWidget.close();
        }
    }

    /** The app picked is opened, or uninstalled (WidgetApp.onDoingByClick). */
    final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final WidgetAppList mWidget;

        ItemClickListener(WidgetAppList widget) {
            mWidget = widget;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((WidgetApp) mWidget).onDoingByClick((AppInfo) parent.getItemAtPosition(position));
        }
    }

    final class ScrollListener implements AbsListView.OnScrollListener {
        private final WidgetAppList mWidget;

        ScrollListener(WidgetAppList widget) {
            mWidget = widget;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs on every scroll callback, so the page label follows the last visible row while
            // the list moves.
            mWidget.setPageInfo();
        }
    }
}
