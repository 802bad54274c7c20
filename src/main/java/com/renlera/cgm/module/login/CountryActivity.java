/*
 * Shows a searchable country and region list grouped by first letter and returns the chosen
 * dialling code to the calling activity. onCreate loads the data first (processLogic and
 * initListData fill the shared groups and items lists and set isCn), then builds the views from
 * that data, then wires the listeners. The expandable list and the letter bar on the right stay in
 * step by using the same group index. Scrolling the list highlights a letter, and dragging on the
 * letter bar jumps the list. Picking a row or pressing back ends the activity through
 * returnResult2LastActivity.
 */
package com.renlera.cgm.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.language.LanguageType;
import com.renlera.cgm.module.login.country2.CountryAdapter;
import com.renlera.cgm.module.login.country2.CountryGroup;
import com.renlera.cgm.module.login.country2.CountryItem;
import com.renlera.cgm.module.login.country2.CountryLetterAdapter;
import com.renlera.cgm.utils.FileHelper;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class CountryActivity extends AppCompatActivity{

    private static final String TAG = "---CountryActivity";

    private Context mContext;

    // 需要显示在列表中的国家及地区分组和内容
    // 存放的字符，国语为拼音的首字母，英语为英语的首字母，大写
    private final List<CountryGroup> groups = new ArrayList<>(26);
    /**
     * One inner list per group, in the same order as groups, so items.get(groupPosition) holds the
     * rows under groups.get(groupPosition).
     */
    private final List<List<CountryItem>> items = new ArrayList<>(240);

    // 初始化的地区国家内容，是否中文语言显示
    private boolean isCn = true;
    // 当前选中的区号
    private String areaCode;

    private ExpandableListView mListView;
    private RecyclerView letterListView;

    /**
     * Holds the letter bar's highlighted position, which both the list scroll listener and the
     * letter bar touch handler update.
     */
    private CountryLetterAdapter letterAdapter;

    /**
     * Inflated once and passed to ToastUtils.show2 on every letter touch, so the same popup view
     * is reused while dragging.
     */
    private View toastView;

    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色，并使用深色状态栏图标
        Window window = getWindow();
        // The status bar colour set on the next line only takes effect while the window draws the
        // system bar background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.bg_home));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_country);
        mContext = this;

        // The order matters: initView builds the adapters from groups, items and isCn, and
        // setListener uses the views and letterAdapter that initView creates.
        processLogic();
        initView();
        setListener();
    }


    private void processLogic() {
        areaCode = getIntent().getStringExtra("select_area_code");
        // With no code passed in, or an empty one, "86" counts as the current selection, so
        // picking that row later returns RESULT_CANCELED.
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = "86";
        }
        LanguageType languageType = Settings.getLanguage();
        switch (languageType) {
            case SIMPLIFIED_CHINESE:
                isCn = true;
                Log.d(TAG, "processLogic(): languageType = SIMPLIFIED_CHINESE");
                break;
            case AUTO:
                String language = Locale.getDefault().getLanguage();
                Log.d(TAG, "processLogic(): languageType = AUTO, language = "+language);
                // Only the language part is compared, so any locale whose language is "zh" shows
                // the Chinese list, whatever its region.
                isCn = "zh".equals(language);
                break;
            default:
                Log.d(TAG, "processLogic(): languageType = default");
                isCn = false;
                break;
        }
        initListData(mContext, groups, items, isCn, areaCode);

    }

    private void initView() {

        toastView = getLayoutInflater().inflate(R.layout.item_toast, null);
        mListView = findViewById(R.id.expandable_list_view);
        letterListView = findViewById(R.id.recycler_view);

        TextView tvTitle = findViewById(R.id.page_title);
        ivBack = findViewById(R.id.back);

        tvTitle.setVisibility(View.INVISIBLE);
        // The adapter gets the same list objects that initListData filled, so its group and child
        // positions match the indexes the listeners use.
        CountryAdapter adapter = new CountryAdapter(groups, items, mContext, isCn);

        mListView.setAdapter(adapter);
        // 去掉shape图标
        mListView.setGroupIndicator(null);

        // Every group is expanded up front, and the group click listener in setListener stops any
        // of them from collapsing, so the list always reads as one flat index.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.country_divider_group, null);
        mListView.setDivider(drawable);
        // The height is in pixels, so the divider is 1 px on every screen density.
        mListView.setDividerHeight(1);

        // The letter adapter gets the expandable list and the same isCn flag, so it can lay out
        // the same letter set as the groups.
        letterAdapter = new CountryLetterAdapter(this, isCn, mListView);
        letterListView.setLayoutManager(new LinearLayoutManager(this));
        letterListView.setAdapter(letterAdapter);

    }

    private void setListener() {

        // 拦截组的点击，分组不会被折叠
        mListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        mListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The first character of the stored area string is dropped before comparing it with
            // areaCode, which never carries that character.
            String selectAreaCode = items.get(groupPosition).get(childPosition).getArea().substring(1);
            // The boolean is true only when the tapped code differs from the current one, so
            // tapping the already-selected country finishes with RESULT_CANCELED.
            returnResult2LastActivity(selectAreaCode, !areaCode.equals(selectAreaCode));
            return true;
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The letter is only recomputed once scrolling stops, not on every frame.
                if (scrollState != SCROLL_STATE_IDLE) return;
                // 获得第一行，是组，还是孩子
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                // The flat row index is converted to a packed group/child position, so a child row
                // at the top still maps to its group.
                long pos = mListView.getExpandableListPosition(firstVisiblePosition);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                // 对应的组的字母
                String letter = groups.get(groupPos).getName();
                letterAdapter.updateLetter(groupPos, letter);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
        });

        // Touching or dragging on the letter bar finds the letter row under the finger, highlights
        // it, shows it in the popup and jumps the list to the group with the same index. Lifting
        // the finger hides the popup.
        letterListView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getY();
                    View view = letterListView.findChildViewUnder(event.getX(), y);
                    if (view != null) {
                        int position = letterListView.getChildAdapterPosition(view);
                        // "-" is the fallback text passed to getLetter for this position.
                        String letter = letterAdapter.getLetter(position, "-");
                        letterAdapter.updateLetter(position, letter);
                        ToastUtils.show2(toastView, letter);
                        // The list is positioned by index, which relies on letter position N and
                        // group N being the same letter.
                        mListView.setSelectedGroup(position);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ToastUtils.hide2();
                    break;
            }
            // Returning true consumes every touch, so the letter bar itself never scrolls or
            // flings.
            return true;
        });

        // Back returns an empty code with RESULT_CANCELED.
        ivBack.setOnClickListener(v -> returnResult2LastActivity("", false));

    }



    /**
     * Fills groups with one entry per letter of the chosen alphabet, then fills items by sorting
     * the loaded rows by pinyin (isCn) or English name and cutting a new inner list each time the
     * first letter changes.
     */
    private void initListData(Context context, List<CountryGroup> groups, List<List<CountryItem>> items, boolean isCn, String selectAreaCode) {
        String letters;
        String[] split;
        if (isCn) {
            // The Chinese set has 21 letters and the English set has 25; the number of groups is
            // the number of letters kept here.
            letters = "ABCDEFGHJKLMNPRSTWXYZ";
            split = letters.split("");
        } else {
            letters = "ABCDEFGHIJKLMNOPQRSTUVWYZ";
            split = letters.split("");
        }

        // 初始化首字母
        for (String s : split) {
            // The empty-string check drops any empty piece produced by split(""), so each group
            // holds exactly one character.
            if (!StringUtils.isEmpty(s)) {
                groups.add(new CountryGroup(s));
            }
        }


        // 初始化中国或者国外的国家地区列表内容
        List<CountryItem> group =  new ArrayList<>(20);

        // The current area code is passed along with the asset file name to the loader.
        List<CountryItem> countryItemNotSort = FileHelper.loadJsonFileFromAssets(context, "countryCodeAndAreaCode.json", selectAreaCode);

        if (isCn) {

            // 根据拼音的字母排序
            String lastLetter = "a";
            // The sort uses the natural String order of getPronunciation, so the comparison is
            // case-sensitive.
            List<CountryItem> countryItemSorted = countryItemNotSort.stream().sorted(Comparator.comparing(CountryItem::getPronunciation)).collect(Collectors.toList());

            for (CountryItem countryItem : countryItemSorted) {
                // Example: with sorted pronunciations "aodaliya", "baxi", "bolan", the first joins
                // the initial group under "a". "baxi" fails startsWith("a"), so the "a" list is
                // stored and a new list starts with lastLetter "b". "bolan" then joins it.
                if (countryItem.getPronunciation().startsWith(lastLetter)) {
                    group.add(countryItem);
                } else {
                    items.add(group);
                    group = new ArrayList<>(20);
                    group.add(countryItem);
                    lastLetter = countryItem.getPronunciation().substring(0,1);
                }
            }
            // The last group is never closed inside the loop, so it is added here.
            items.add(group);
        } else {
            String lastLetter = "A";
            // 根据英文的字母排序
            List<CountryItem> countryItemSorted = countryItemNotSort.stream().sorted(Comparator.comparing(CountryItem::getEn)).collect(Collectors.toList());
            for (CountryItem countryItem : countryItemSorted) {
                // Same grouping on English names. With "Albania", "Algeria", "Bahamas", both A
                // names share the first list, and "Bahamas" starts a second list with lastLetter
                // "B".
                if (countryItem.getEn().startsWith(lastLetter)) {
                    group.add(countryItem);
                } else {
                    items.add(group);
                    group = new ArrayList<>(20);
                    group.add(countryItem);
                    lastLetter = countryItem.getEn().substring(0,1);
                }
            }
            items.add(group);
        }

    }


    /**
     * Single exit path for both row taps and the back button. The extra uses the same key that
     * processLogic reads, so a caller can pass the result back in on the next launch.
     */
    private void returnResult2LastActivity(String selectAreaCode, boolean isSelectByHand) {
        Intent intent = new Intent();
        intent.putExtra("select_area_code", selectAreaCode);
        // The intent with the code is attached even for RESULT_CANCELED, so an empty or unchanged
        // code is still readable by the caller.
        setResult(isSelectByHand ? RESULT_OK: RESULT_CANCELED, intent);
        finish();
    }

}
