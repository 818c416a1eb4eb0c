/*
 * Adds no behaviour to AppCompatImageView and has only the two-argument constructor that layout
 * inflation calls.
 */
package com.evratix.baseproject.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A user's round avatar. */
public class UserAvatarView extends AppCompatImageView {
    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
