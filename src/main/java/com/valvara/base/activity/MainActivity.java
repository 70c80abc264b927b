/*
 * Builds the home screen: a grid of topic cells, each with a name, an icon and a touch listener
 * that hands the touch to ActivityTrafficController. prepareList fills three parallel lists that
 * getView indexes by the same position, so they must stay equal in length and order. Entries come
 * either from a fixed set of enum topics for apps of the main-screen type, or from DataHandler's
 * topic names, with an optional more-apps cell appended last. Cells other than the first can show
 * a lock overlay until the full version is bought, and onRestart rebinds the grid so a purchase
 * made elsewhere shows up.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.MainLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Topic;
import com.valvara.widget.OnTouchGlowListenerForMainScreen;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements Constants {

	/**
	 * Used by configureUI right after the layout's own configureUI, so it must be set by then.
	 */
	public GridView gridView;
	private ArrayList<Integer> topicIconIds;
	private ArrayList<String> topicNames;
	/**
	 * Parallel to topicNames and topicIconIds: entry i handles touches on cell i.
	 */
	private ArrayList<View.OnTouchListener> onClickListeners;
	MainActivityAdapter adapter;

	/**
	 * Each of these listeners only forwards the touch release (actionUp) to the matching
	 * ActivityTrafficController handler.
	 */
	public View.OnTouchListener onTopicButtonClicked = new OnTouchGlowListenerForMainScreen() {
		@Override
		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onTopicButtonClicked(MainActivity.this, v);
		}
	};


    public View.OnTouchListener onMoreAppsButtonClicked = new OnTouchGlowListenerForMainScreen() {
        @Override
		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onMoreAppsButtonClicked(MainActivity.this);
		}
	};

	public View.OnTouchListener onStudyButtonClicked = new OnTouchGlowListenerForMainScreen() {
		@Override
		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onStudyButtonClicked(MainActivity.this);
		}
	};

	public View.OnTouchListener onPracticeButtonClicked = new OnTouchGlowListenerForMainScreen() {
		@Override
		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onPracticeButtonClicked(MainActivity.this, v);
		}
	};

    public View.OnTouchListener onMockTestButtonClicked = new OnTouchGlowListenerForMainScreen() {
        @Override
        public void actionUp(View v, MotionEvent event) {
            ActivityTrafficController.onMockTestButtonClicked(MainActivity.this, v);
        }
    };

    public View.OnTouchListener onTipsAndTricksButtonClicked = new OnTouchGlowListenerForMainScreen() {
        @Override
		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onTipsAndTricksButtonClicked(MainActivity.this);
        }
	};

    public View.OnTouchListener onReviseButtonClicked = new OnTouchGlowListenerForMainScreen() {
        @Override
        public void actionUp(View v, MotionEvent event) {
            ActivityTrafficController.onReviseButtonClicked(MainActivity.this);
        }
    };

    public View.OnTouchListener onSearchButtonClicked = new OnTouchGlowListenerForMainScreen() {
        @Override
        public void actionUp(View v, MotionEvent event) {
            ActivityTrafficController.onSearchButtonClicked(MainActivity.this, v);
        }
    };

    public View.OnTouchListener onFavoritesButtonClicked = new OnTouchGlowListenerForMainScreen() {
        @Override
        public void actionUp(View v, MotionEvent event) {
            ActivityTrafficController.onFavoritesButtonClicked(MainActivity.this, v);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreation(Bundle savedInstanceState) {
        MainLayout mainLayout = new MainLayout();
        // The layout is set before configureUI because configureUI casts getBaseLayout to
        // MainLayout.
        setLayout(mainLayout);
        try {

            configureUI();
            Log.d("MainActivity",getPackageName());

        } catch (ValvaraException e) {
            e.handleMe(MainActivity.this);
        }
        // Runs even when configureUI failed.
        UIUtils.handleLastCrashIfAny(MainActivity.this);

    }

    public boolean isLockedTopic(int position) {
        // Locks only when lock-all-but-first and in-app purchase are both enabled, the app has no
        // carousel, the full version is absent and the cell is not the first. Example: with those
        // settings and no purchase, position 2 is locked while position 0 never is; a purchase
        // unlocks every cell on the next rebind.
        return (ApplicationDetails.lockAllTopicsOtherThanFirstOne() && ApplicationDetails.isInAppPurchaseSupported()) && position != 0 && !Utils.isFullVersion(this) && !ApplicationDetails.supportsCarousel();
    }

    private void configureUI() throws ValvaraException {
        ((MainLayout) getBaseLayout()).configureUI();
        // The lists must be ready before the adapter is built, since the adapter keeps references
        // to them.
        prepareList();
        adapter = new MainActivityAdapter(this, topicNames, topicIconIds);
        gridView.setAdapter(adapter);
    }

    private void prepareList() throws ValvaraException {
        new Topic();
        topicIconIds = new ArrayList<>();
        onClickListeners = new ArrayList<>();
        // Main-screen apps show the configured enum topics, each with its own listener from
        // getListener.
        if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_SCREEN) {
            topicNames = new ArrayList<>();
            for (NonPlistTopicNames nonPlistTopicName : ApplicationDetails.getNonPlistTopicNames()) {
                topicNames.add(nonPlistTopicName.value);
                onClickListeners.add(getListener(nonPlistTopicName));
                topicIconIds.add(Topic.getTopicIconId(this, nonPlistTopicName.value));
            }
        } else {
            // Otherwise topics come from the data; a name containing the mock test topic name
            // opens the mock test, and every other name goes to the generic topic handler.
            topicNames = DataHandler.getTopicNames(this);
            ApplicationDetails.editTopics(topicNames);
            for (int i = 0; i < topicNames.size(); i++) {
                topicIconIds.add(Topic.getTopicIconId(this, topicNames.get(i)));
                if(topicNames.get(i).contains(ApplicationDetails.getMockTestTopicName())) {
                    onClickListeners.add(onMockTestButtonClicked);
                }else{
                    onClickListeners.add(onTopicButtonClicked);
                }
            }
        }
        String moreAppsLabel = ApplicationDetails.getMoreAppsLabel();
        // Appended to all three lists together so the more-apps cell stays aligned and always
        // comes last.
        if(Utils.isNotNull(moreAppsLabel)){
            topicNames.add(moreAppsLabel);
            topicIconIds.add(Topic.getTopicIconId(this, moreAppsLabel));
            onClickListeners.add(onMoreAppsButtonClicked);
        }
    }

    private View.OnTouchListener getListener(NonPlistTopicNames nonPlistTopicName) {
        // Maps each enum topic to its handler; Test depends on whether the app is database-backed,
        // and Topics shares the practice handler. An unlisted value yields null, which leaves that
        // cell without a touch listener.
        switch (nonPlistTopicName) {
            case Study:
                return onStudyButtonClicked;
            case Practice:
                return onPracticeButtonClicked;
            case Mock_Test:
                return onMockTestButtonClicked;
            case Tips_And_Tricks:
                return onTipsAndTricksButtonClicked;
            case Revise:
                return onReviseButtonClicked;
            case Test:
                return ApplicationDetails.isDatabaseApp() ? onMockTestButtonClicked : onPracticeButtonClicked;
            case Topics:
                return onPracticeButtonClicked;
            case Search:
                return onSearchButtonClicked;
            case Favorites:
                return onFavoritesButtonClicked;
            default:
                return null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item ids 1 and 2 reach ActivityTrafficController.onMenuOptionsItemSelected through the
        // selected MenuItem.
        menu.add(0, 1, 0, UIUtils.getDisplayText(this, R.string.settings)).setIcon(R.drawable.setting).setShortcut('0', 's');
        menu.add(0, 2, 0, UIUtils.getDisplayText(this, R.string.info)).setIcon(R.drawable.info).setShortcut('0', 'i');
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityTrafficController.onMenuOptionsItemSelected(this, item);
    }

    /**
     * Holds only the name and icon lists, by reference, so changes to them show after
     * notifyDataSetChanged; listeners and lock state are read from the activity for each row.
     */
    class MainActivityAdapter extends BaseAdapter {
        private final ArrayList<String> adapterTopicNames;
        private final ArrayList<Integer> adapterTopicIconIds;

        public MainActivityAdapter(Activity context, ArrayList<String> topicNames, ArrayList<Integer> topicIconIds) {
            this.adapterTopicNames = topicNames;
            this.adapterTopicIconIds = topicIconIds;
        }

        @Override
        public int getCount() {
            return adapterTopicNames.size();
        }

        @Override
        public String getItem(int position) {
            return adapterTopicNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New cells come from MainLayout, and the ViewHolder is read back from the view's
                // tag, so that view must carry one.
                convertView = ((MainLayout) getBaseLayout()).getView();
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ((MainLayout) getBaseLayout()).setTopicImageParameters(holder);
            // Example: Tips and Tricks is shown as Tips & Tricks; only "and" with spaces on both
            // sides is replaced.
            holder.textView.setText(adapterTopicNames.get(position).replace(" and ", " & "));
            // The position is stored as the id of both the image and the cell, and the touch
            // listeners pass the touched view on to ActivityTrafficController.
            holder.imageView.setId(position);
            holder.imageView.setImageResource(adapterTopicIconIds.get(position));

            if(ApplicationDetails.hideMainTitle()){
                holder.textView.setVisibility(View.GONE);
            }
			// Lock state is recomputed on every bind, and the else branch is needed because a
			// recycled view may still show another position's overlay.
			if (isLockedTopic(position)) {
				holder.lockImageView.setVisibility(View.VISIBLE);
				holder.lockImageView.setImageDrawable(AppGraphicUtils.getLockOverlayIcon(MainActivity.this));
			} else {
				holder.lockImageView.setVisibility(View.GONE);
			}
            holder.position = position;
            convertView.setId(position);
            // Set on every bind so a recycled view never keeps the listener of the cell it showed
            // before.
            holder.imageView.setOnTouchListener(onClickListeners.get(position));
            return convertView;
        }
    }

    /**
     * Stored as the tag of each grid cell; position is updated on each bind.
     */
    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;
		public ImageView lockImageView;
		public int position;
    }
    public ArrayList<String> getTopicNames() {
        return topicNames;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinding recomputes isLockedTopic, so cells unlocked by a purchase in another activity
        // lose their lock overlay on return.
        adapter.notifyDataSetChanged();
        getBaseLayout().hideBuyFullVersionButtonIfNeeded();
    }

}
