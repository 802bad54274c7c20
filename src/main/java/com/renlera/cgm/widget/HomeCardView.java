/*
 * Inflates the home card layout into itself and keeps references to its progress ring, trend,
 * Bluetooth and sync widgets. Three views get this class as their click listener: the bound panel,
 * the unbound panel and the blood button. onClick turns those clicks into calls on an optional
 * OnCardViewClickListener, which the caller sets through setOnCardViewClickListener. Views other
 * than those three never reach the listener through this class.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlera.cgm.R;

public class HomeCardView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "---HomeCardView";

    private CircleProgress mProgress;

    private Animation mRotateAnimation;

    private View mBindView;
    private View mUnBindView;

    private ImageView mBluetoothIcon;
    private TextView mBluetoothName;
    private ImageView mSyncIcon;
    private TextView mBluetoothStatus;

    private TextView mInitTips;
    private TextView mUpdateTime;
    private TextView mGlucoseTrend;
    private TextView mBloodButton;

    private ImageView mGlucoseTrendIcon;

    public enum GLUCOSE_TREND {
        TREND_UP,
        TREND_SLOW_UP,
        TREND_NOROM,
        TREND_SLOW_DOWN,
        TREND_DOWN,
        TREND_UNKNOW;
    }

    public HomeCardView(Context context) {
        this(context, null);
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the layout's children are added under this LinearLayout.
        // The returned view is this card itself, so each findViewById below searches the new
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_home_card, this, true);

        mProgress = view.findViewById(R.id.progress);

        mGlucoseTrendIcon = view.findViewById(R.id.iv_arraw);
        mGlucoseTrend = view.findViewById(R.id.tv_state);

        mBindView = view.findViewById(R.id.lin_info);
        // The two panel views and the blood button are the only views bound to this click
        // listener.
        mBindView.setOnClickListener(this);
        mUnBindView = view.findViewById(R.id.lin_unlink);
        mUnBindView.setOnClickListener(this);

        mBluetoothIcon = view.findViewById(R.id.iv_blue_icon);
        mBluetoothName = view.findViewById(R.id.tv_blue);
        mSyncIcon = view.findViewById(R.id.iv_sync);
        mBluetoothStatus = view.findViewById(R.id.tv_sync);

        mInitTips = view.findViewById(R.id.tv_init_tips);
        mUpdateTime = view.findViewById(R.id.tv_update_time);

        mBloodButton = view.findViewById(R.id.tv_blood);
        mBloodButton.setOnClickListener(this);
    }

    public enum DISPLAY_MODEL {
        UNBIND,
        BIND
    }

    private OnCardViewClickListener onCardViewClickListener;

    /**
     * Passing null clears the listener. onClick checks for null before each call, so clicks are
     * ignored until a listener is set.
     */
    public void setOnCardViewClickListener(OnCardViewClickListener l) {
        this.onCardViewClickListener = l;
    }

    /**
     * The bound panel, the unbound panel and the blood button are routed. Clicks from any
     * other view do nothing here.
     */
    @Override
    public void onClick(View v) {
        // The id picks the callback: lin_unlink calls onAddDeviceClicked, lin_info calls
        // onDeviceClicked and tv_blood calls onBloodButtonClicked.
        int id = v.getId();
        if (id == R.id.lin_unlink) {
            if (onCardViewClickListener != null) {
                onCardViewClickListener.onAddDeviceClicked();
            }
        } else if (id == R.id.lin_info) {
            if (onCardViewClickListener != null) {
                onCardViewClickListener.onDeviceClicked();
            }
        } else if (id == R.id.tv_blood) {
            if (onCardViewClickListener != null) {
                onCardViewClickListener.onBloodButtonClicked();
            }
        }
    }

    public interface OnCardViewClickListener {
        void onDeviceClicked();
        void onAddDeviceClicked();
        void onChangeDeviceClicked();
        void onBloodButtonClicked();
    }
}
