/*
 * Shows the favorites summary screen: three panels with record counts, and two tabs that switch
 * between saved favorites and offline records. onStart refreshes the static counts in
 * FavoriteDbService and redraws. A tab click sets favoritesMode and slides the tip view; when the
 * slide ends, SlideAnimationListener calls back into updateTabs, which swaps tip visibility,
 * button states, the offline panel and the counts. Panel clicks ask the activity to open the
 * favorite or offline list for transfers, lines or stations, depending on favoritesMode. A toggle
 * stores 0 or 1 under offlineShowOrHidden.
 */
package com.ellaza.rainbowbus.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.BaseFragment;

/**
 * 
 * @Description 收藏记录汇总页面
 */
public class FavoriteSummaryFragment extends BaseFragment implements View.OnClickListener
{
    private Button favoriteTabButton;

    private Button offlineTabButton;

    private TextView transferCountText;

    private TextView lineCountText;

    private TextView stationCountText;

    private TextView favoriteTipView;

    private TextView offlineTipView;

    private TextView hintText;

    private RelativeLayout transferPanel;

    private RelativeLayout linePanel;

    private RelativeLayout stationPanel;

    private RelativeLayout offlineToggleLayout;

    private ImageView offlineToggleIcon;

    private RelativeLayout locationPanel;

    private RelativeLayout extraPanel;

    private Animation slideInAnimation;

    private Animation slideOutAnimation;

    /**
     * Package-visible so SlideAnimationListener can read it when a slide ends; true shows favorite
     * counts, false shows offline counts.
     */
    boolean favoritesMode = true;

    private FavoriteDbService favoriteRepository;

    /** 离线隐藏或显示统一 0为显示 1为隐藏 */
    private int offlineVisibility;

    /** 供动画监听器在动画结束后刷新标签状态 */
    static void onSlideAnimationEnd(FavoriteSummaryFragment fragment, boolean favoritesMode)
    {
        // Static bridge so the listener, a separate class, can reach the private updateTabs.
        fragment.updateTabs(favoritesMode);
    }

    /**
     * The active tab's button is disabled, so clicking it again fires nothing. The location panel
     * is hidden in both modes.
     */
    private void updateTabs(boolean favoritesMode)
    {
        if (favoritesMode)
        {
            offlineTipView.setVisibility(View.INVISIBLE);
            favoriteTipView.setVisibility(View.VISIBLE);
            offlineTabButton.setEnabled(true);
            favoriteTabButton.setEnabled(false);
            locationPanel.setVisibility(View.GONE);

            // The offline toggle's grandparent is the panel hidden for favorites and shown for
            // offline records; this depends on the layout nesting the toggle exactly two levels
            // inside it.
            View xxPanel = (View) offlineToggleLayout.getParent().getParent();
            xxPanel.setVisibility(View.GONE);
            hintText.setText("收藏记录在无网络状态时可以离线查看");
        }
        else
        {
            offlineTipView.setVisibility(View.VISIBLE);
            favoriteTipView.setVisibility(View.INVISIBLE);
            offlineTabButton.setEnabled(false);
            favoriteTabButton.setEnabled(true);
            locationPanel.setVisibility(View.GONE);
            View xxPanel = (View) offlineToggleLayout.getParent().getParent();
            xxPanel.setVisibility(View.VISIBLE);
            hintText.setText("离线记录在无网络状态时可以离线查看");
        }
        // Counts redraw last so they match the mode just applied.
        updateCountTexts();
    }

    private void bindViews(View view)
    {
        // 0 means offline records shown and 1 hidden; a missing key reads as 0.
        offlineVisibility = activity.preferences.getInt("offlineShowOrHidden", 0);
        favoriteTabButton = (Button) view.findViewById(R.id.button_favorite_tab);
        offlineTabButton = (Button) view.findViewById(R.id.button_offline_tab);
        transferCountText = (TextView) view.findViewById(R.id.text_transfer_count);
        lineCountText = (TextView) view.findViewById(R.id.text_line_count);
        stationCountText = (TextView) view.findViewById(R.id.text_station_count);
        favoriteTipView = (TextView) view.findViewById(R.id.text_favorite_tab_text);

        offlineTipView = (TextView) view.findViewById(R.id.text_offline_tab_text);
        hintText = (TextView) view.findViewById(R.id.text_hint_text);
        locationPanel = (RelativeLayout) view.findViewById(R.id.layout_favorite_location);
        locationPanel.setVisibility(View.GONE);
        offlineToggleLayout = (RelativeLayout) view.findViewById(R.id.layout_toggle_offline);
        offlineToggleIcon = (ImageView) view.findViewById(R.id.image_toggle_offline);
        extraPanel = (RelativeLayout) view.findViewById(R.id.layout_favorite_extra);
        transferPanel = (RelativeLayout) view.findViewById(R.id.layout__favorite_transfer);
        linePanel = (RelativeLayout) view.findViewById(R.id.layout_favorite_line);
        stationPanel = (RelativeLayout) view.findViewById(R.id.layout_favorite_station);

        offlineToggleLayout.setOnClickListener(this);
        favoriteTabButton.setOnClickListener(this);
        offlineTabButton.setOnClickListener(this);
        transferPanel.setOnClickListener(this);
        linePanel.setOnClickListener(this);
        stationPanel.setOnClickListener(this);
        titleView.setText("彩虹公交-收藏夹");
        if (offlineVisibility == 0)
        {
            offlineToggleIcon.setBackgroundResource(R.drawable.toggle_on_selector);
        }
        else
        {
            offlineToggleIcon.setBackgroundResource(R.drawable.toggle_off_selector);
        }
        initAnimations();
    }

    private void initAnimations()
    {
        // Moves the view one full width of its own to the left over 300 ms, while slideOut moves
        // it one width right. Neither sets fillAfter, so the view springs back when the animation
        // ends.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(300);

        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation.setDuration(300);

        // Each animation gets its own listener, and both end in updateTabs.
        slideInAnimation.setAnimationListener(new SlideAnimationListener(this));
        slideOutAnimation.setAnimationListener(new SlideAnimationListener(this));
    }

    private void loadData()
    {
        // A fresh service on each start; refreshCounts fills its static fields, which
        // updateCountTexts then reads.
        favoriteRepository = new FavoriteDbService();
        favoriteRepository.refreshCounts();
        updateCountTexts();
        updateTabs(favoritesMode);
    }

    /**
     * @category 刷新多条记录总计 
     */
    private void updateCountTexts()
    {
        // Example: a transferCount of 3 shows as "3条". Offline mode reads three different counters
        // into the same three text views.
        if (favoritesMode)
        {
            transferCountText.setText(FavoriteDbService.transferCount + "条");
            lineCountText.setText(FavoriteDbService.lineCount + "条");
            stationCountText.setText(FavoriteDbService.stationCount + "条");
        }
        else
        {
            transferCountText.setText(FavoriteDbService.offLineCount + "条");
            lineCountText.setText(FavoriteDbService.routeCount + "条");
            stationCountText.setText(FavoriteDbService.lineStationCount + "条");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_favorite_location:
                activity.showFavoriteList("location");
                break;
            case R.id.button_favorite_tab:
                // The mode changes at once, while tips and buttons wait for the end of the
                // animation.
                favoritesMode = true;
                hintText.setText("收藏记录在无网络状态时可以离线查看");
                offlineTipView.startAnimation(slideInAnimation);
                break;
            case R.id.button_offline_tab:
                favoritesMode = false;
                hintText.setText("离线记录在无网络状态时可以离线查看");
                favoriteTipView.startAnimation(slideOutAnimation);
                break;
            case R.id.layout__favorite_transfer:
                if (favoritesMode)
                {
                    activity.showFavoriteList("transfer");
                }
                else
                {
                    activity.showOfflineList("transfer");
                }
                break;
            case R.id.layout_favorite_line:
                if (favoritesMode)
                    activity.showFavoriteList("line");
                else
                    activity.showOfflineList("line");
                break;
            case R.id.layout_favorite_station:
                if (favoritesMode)
                    activity.showFavoriteList("station");
                else
                    activity.showOfflineList("station");
                break;
            case R.id.layout_toggle_offline:
                // The value is reread from preferences rather than taken from the field, so each
                // click flips what is stored. commit writes synchronously before the click
                // returns.
                offlineVisibility = activity.preferences.getInt("offlineShowOrHidden", 0);
                if (offlineVisibility == 0)
                {
                    offlineToggleIcon.setBackgroundResource(R.drawable.toggle_off_selector);
                    activity.editor.putInt("offlineShowOrHidden", 1);
                    activity.editor.commit();
                }
                else
                {
                    offlineToggleIcon.setBackgroundResource(R.drawable.toggle_on_selector);
                    activity.editor.putInt("offlineShowOrHidden", 0);
                    activity.editor.commit();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The isFavorits argument picks the starting tab; a missing key gives favorites.
        favoritesMode = bundle.getBoolean("isFavorits", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.activity_favorite_summary);
        leftImageButton.setOnClickListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so counts reflect records changed while this screen was away.
        loadData();
    }
}
