/*
 * Replaces Toolbar's own title with a centered, single-line TextView that this class creates and
 * adds as a child the first time a non-empty title is set. The title text appearance and color are
 * kept in fields so they apply when that view is created later, and they are also pushed to it
 * once it exists. Setting a navigation icon schedules a pass that uses reflection on the
 * superclass to center its navigation button and menu view. getTitle returns the last non-empty
 * title stored here, not the superclass title.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.Tools;

import java.lang.reflect.Field;

public class CustomToolbar extends Toolbar {

    private CharSequence mTitleText;
    private TextView mTitleTextView;

    private int mTitleTextAppearance;
    /**
     * Holds a color int; setTitle applies it when it creates the view.
     */
    private int mTitleTextColor = Color.BLACK;

    public CustomToolbar(Context context) {
        super(context);
        resolveAttribute(context, null, R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        resolveAttribute(context, attrs, R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttribute(context, attrs, defStyleAttr);
    }

    /**
     * Only titleTextAppearance is read from the Toolbar styleable and stored through
     * setTitleTextAppearance. No title view exists yet, so the value waits in
     * mTitleTextAppearance.
     */
    private void resolveAttribute(Context context, AttributeSet attrs, int defStyleAttr) {
        Context mContext = getContext();
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(mContext, attrs, R.styleable.Toolbar, defStyleAttr, 0);

        int titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        if (titleTextAppearance != 0) {
            setTitleTextAppearance(mContext, titleTextAppearance);
        }

        // Recycling hands the typed array back, and it must not be read after this.
        a.recycle();
    }

    @Override
    public CharSequence getTitle() {
        return mTitleText;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles never create or update the view, so setTitle("") leaves the
        // previous text shown and getTitle still returns it.
        if (!TextUtils.isEmpty(title)) {
            if (mTitleTextView == null) {
                final Context context = getContext();
                mTitleTextView = new TextView(context);
                mTitleTextView.setSingleLine();
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                if (mTitleTextAppearance != 0) {
                    mTitleTextView.setTextAppearance(context, mTitleTextAppearance);
                }
                // A color of 0 (fully transparent) is treated as no color and skipped, which
                // leaves the text appearance's color in place.
                if (mTitleTextColor != 0) {
                    mTitleTextView.setTextColor(mTitleTextColor);
                }
            }
            // The parent check adds the view only once, and adds it again if it was removed from
            // this toolbar.
            if (mTitleTextView.getParent() != this) {
                addCenterView(mTitleTextView);
            }
        }
        if (mTitleTextView != null && !Tools.isNullOrEmpty(title)) {
            mTitleTextView.setText(title);
            mTitleText = title;
        }
        if (mTitleTextView != null) {
            // Size and width cap are reapplied on every call, even for an empty title, and
            // override any size from the text appearance. setTextSize(17) is in sp.
            mTitleTextView.setTextSize(17);
            mTitleTextView.setMaxEms(10);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // These centered defaults are what addCenterView uses when the title view has no layout
        // params of its own.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        mTitleTextAppearance = resId;
        if (mTitleTextView != null) {
            mTitleTextView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        // Centering runs after every icon change, including the setNavigationIcon(null) call made
        // by setTitle with isShowHomeIcon false.
        setGravityCenter();
    }

    public void setTitle(int resTitleId, boolean isShowHomeIcon) {
        setTitle(getContext().getString(resTitleId), isShowHomeIcon);
    }

    public void setTitle(String title, boolean isShowHomeIcon) {
        setTitle(title);
        if (!isShowHomeIcon) {
            setNavigationIcon(null);
        }
    }

    private void addCenterView(View view) {
        final ViewGroup.LayoutParams vlp = view.getLayoutParams();
        final LayoutParams lp;
        // Params that already fit Toolbar are reused, params of another type are converted, and a
        // view with none gets the centered defaults.
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (LayoutParams) vlp;
        }
        addView(view, lp);
    }

    public void setGravityCenter() {
        // post runs the lookup later on the UI thread instead of inside setNavigationIcon.
        post(new Runnable() {
            @Override
            public void run() {
                setCenter("mNavButtonView");
                setCenter("mMenuView");
            }
        });
    }

    // Centers a private Toolbar child view, looked up by its field name
    private void setCenter(String name) {
        try {
            // getSuperclass() is the direct parent of the runtime class. For a CustomToolbar
            // instance that is Toolbar, but for a subclass of CustomToolbar the lookup would
            // search CustomToolbar and end in NoSuchFieldException.
            Field field = this.getClass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj != null && obj instanceof View) {
                View view = (View) obj;
                ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                // Only ActionBar.LayoutParams, which Toolbar.LayoutParams extends, get the gravity
                // change. Other params types are left as they are.
                if (viewParams instanceof ActionBar.LayoutParams) {
                    ((ActionBar.LayoutParams) viewParams).gravity = Gravity.CENTER;
                    view.setLayoutParams(viewParams);
                }
            }
        } catch (NoSuchFieldException e) {
            // A missing field or denied access is printed and ignored, leaving the view where
            // Toolbar placed it.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
