// Stand-in for the AndroidPicker wheel picker library, which no registry here serves: only the members this project calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.LinkageFirst;
import cn.qqtheme.framework.entity.LinkageSecond;
import cn.qqtheme.framework.entity.LinkageThird;

import java.util.ArrayList;
import java.util.List;

/**
 * Two or three linked wheels built from NumberPicker: the second wheel's items depend on the
 * first wheel's selection, the third wheel's items on the first two.
 */
public class LinkagePicker<Fst extends LinkageFirst<Snd>, Snd extends LinkageSecond<Trd>, Trd> {

    /**
     * Supplies the items of each wheel.
     */
    public interface Provider<Fst, Snd, Trd> {

        boolean isOnlyTwo();

        List<Fst> initFirstData();

        List<Snd> linkageSecondData(int firstIndex);

        List<Trd> linkageThirdData(int firstIndex, int secondIndex);
    }

    /**
     * Called after the user turns any wheel, with the indexes selected afterwards.
     */
    public interface OnWheelLinkageListener {

        void onLinkage(int firstIndex, int secondIndex, int thirdIndex);
    }

    private final Activity activity;
    private final Provider<Fst, Snd, Trd> provider;
    private OnWheelLinkageListener onWheelLinkageListener;

    private List<Fst> firstList = new ArrayList<>();
    private List<Snd> secondList = new ArrayList<>();
    private List<Trd> thirdList = new ArrayList<>();
    private int selectedFirstIndex;
    private int selectedSecondIndex;
    private int selectedThirdIndex;

    private boolean useWeight;
    private boolean textColorSet;
    private int selectedTextColor;

    private LinearLayout contentView;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    private NumberPicker thirdWheel;

    public LinkagePicker(Activity activity, Provider<Fst, Snd, Trd> provider) {
        this.activity = activity;
        this.provider = provider;
        loadFirst();
        loadSecond();
        loadThird();
    }

    public void setOnWheelLinkageListener(OnWheelLinkageListener listener) {
        this.onWheelLinkageListener = listener;
    }

    public View getContentView() {
        if (contentView != null) {
            return contentView;
        }
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);

        firstWheel = createWheel();
        secondWheel = createWheel();
        contentView.addView(firstWheel);
        contentView.addView(secondWheel);
        if (!provider.isOnlyTwo()) {
            thirdWheel = createWheel();
            contentView.addView(thirdWheel);
        }
        applyLayout();
        updateWheels();
        return contentView;
    }

    /**
     * Reads every list from the provider again and keeps the selection in range.
     */
    public void refresh() {
        loadFirst();
        loadSecond();
        loadThird();
        updateWheels();
    }

    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        selectedFirstIndex = firstIndex;
        selectedSecondIndex = secondIndex;
        selectedThirdIndex = thirdIndex;
        refresh();
    }

    public Fst getSelectedFirstItem() {
        return itemAt(firstList, selectedFirstIndex);
    }

    public Snd getSelectedSecondItem() {
        return itemAt(secondList, selectedSecondIndex);
    }

    public Trd getSelectedThirdItem() {
        return itemAt(thirdList, selectedThirdIndex);
    }

    /**
     * Rows shown above and below the selection: NumberPicker has no such setting.
     */
    public void setOffset(int offset) {
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
        applyLayout();
    }

    /**
     * The normal colour is ignored here: every row of a wheel takes the selected colour, whereas
     * the library draws the unselected rows in the normal colour.
     */
    public void setTextColor(int selectedColor, int normalColor) {
        this.textColorSet = true;
        this.selectedTextColor = selectedColor;
        applyTextColor(firstWheel);
        applyTextColor(secondWheel);
        applyTextColor(thirdWheel);
    }

    /**
     * Line spacing, divider width and divider colour: NumberPicker has no such settings.
     */
    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setDividerColor(int color) {
    }

    private NumberPicker createWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        applyTextColor(wheel);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged(picker, newVal);
            }
        });
        return wheel;
    }

    private void onWheelChanged(NumberPicker wheel, int newVal) {
        if (wheel == firstWheel) {
            selectedFirstIndex = newVal;
            selectedSecondIndex = 0;
            selectedThirdIndex = 0;
            loadSecond();
            loadThird();
            setWheel(secondWheel, secondList, selectedSecondIndex);
            setWheel(thirdWheel, thirdList, selectedThirdIndex);
        } else if (wheel == secondWheel) {
            selectedSecondIndex = newVal;
            selectedThirdIndex = 0;
            loadThird();
            setWheel(thirdWheel, thirdList, selectedThirdIndex);
        } else if (wheel == thirdWheel) {
            selectedThirdIndex = newVal;
        }
        if (onWheelLinkageListener != null) {
            onWheelLinkageListener.onLinkage(selectedFirstIndex, selectedSecondIndex, selectedThirdIndex);
        }
    }

    private void loadFirst() {
        firstList = orEmpty(provider.initFirstData());
        selectedFirstIndex = clamp(selectedFirstIndex, firstList.size());
    }

    private void loadSecond() {
        if (firstList.isEmpty()) {
            secondList = new ArrayList<>();
        } else {
            secondList = orEmpty(provider.linkageSecondData(selectedFirstIndex));
        }
        selectedSecondIndex = clamp(selectedSecondIndex, secondList.size());
    }

    private void loadThird() {
        if (provider.isOnlyTwo() || secondList.isEmpty()) {
            thirdList = new ArrayList<>();
        } else {
            thirdList = orEmpty(provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex));
        }
        selectedThirdIndex = clamp(selectedThirdIndex, thirdList.size());
    }

    private void updateWheels() {
        setWheel(firstWheel, firstList, selectedFirstIndex);
        setWheel(secondWheel, secondList, selectedSecondIndex);
        setWheel(thirdWheel, thirdList, selectedThirdIndex);
    }

    private void setWheel(NumberPicker wheel, List<?> items, int index) {
        if (wheel == null) {
            return;
        }
        String[] names;
        if (items.isEmpty()) {
            names = new String[]{""};
        } else {
            names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = nameOf(items.get(i));
            }
        }
        // The old values must go first: NumberPicker checks them against the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
    }

    private void applyLayout() {
        applyLayout(firstWheel);
        applyLayout(secondWheel);
        applyLayout(thirdWheel);
    }

    private void applyLayout(NumberPicker wheel) {
        if (wheel == null) {
            return;
        }
        LinearLayout.LayoutParams params;
        if (useWeight) {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        wheel.setLayoutParams(params);
    }

    private void applyTextColor(NumberPicker wheel) {
        if (wheel != null && textColorSet) {
            wheel.setTextColor(selectedTextColor);
        }
    }

    private static String nameOf(Object item) {
        String name;
        if (item instanceof LinkageFirst) {
            name = ((LinkageFirst<?>) item).getName();
        } else if (item instanceof LinkageSecond) {
            name = ((LinkageSecond<?>) item).getName();
        } else if (item instanceof LinkageThird) {
            name = ((LinkageThird) item).getName();
        } else {
            name = String.valueOf(item);
        }
        return name != null ? name : "";
    }

    private static <T> T itemAt(List<T> list, int index) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    private static int clamp(int index, int size) {
        if (size == 0 || index < 0) {
            return 0;
        }
        return Math.min(index, size - 1);
    }
}
