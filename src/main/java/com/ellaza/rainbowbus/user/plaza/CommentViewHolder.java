/*
 * Holds the views of one comment row together with the PlazaAdapter2 that created it. The
 * constructor sets only owner; every view field is package-private and stays null until it is
 * filled from outside this class.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.widget.RecyclingImageView;

class CommentViewHolder {
    final PlazaAdapter2 owner;
    View headerView;
    RecyclingImageView avatarImage;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    View replyPanel;
    ImageView praiseIcon;
    RecyclingImageView picImage;
    TextView likeText;
    TextView commentText;
    TextView tagText;
    View praiseBar;
    TextView deleteText;
    View shareBar;
    TextView lineText;

    CommentViewHolder(PlazaAdapter2 plazaAdapter) {
        owner = plazaAdapter;
    }
}
